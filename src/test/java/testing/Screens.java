package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test helpers: follow the program from screen to screen, wait for its threads, read codes back. */
public final class Screens {

	private Screens() {
	}

	/** Starts the activity that "from" started last, which must be of the expected class. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each started screen is followed
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		// Idling runs the work the click posted before the caller looks at the result.
		idle();
	}

	public static void setText(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void idle() {
		// Runs everything queued on the main looper, which otherwise stays paused in these tests.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with 10 ms sleeps: about five seconds, plus the idle time, before timing out.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The text of the code in a picture, read with zxing. */
	public static String decode(Bitmap image) throws Exception {
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		// TRY_HARDER with the hybrid binarizer reads the code from a whole screen picture, not
		// just a cropped code.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
				Collections.singletonMap(DecodeHintType.TRY_HARDER, (Object) Boolean.TRUE)).getText();
	}

	/** Writes a PNG picture of a QR code holding the text, or of nothing when the text is null. */
	public static File picture(File file, String text) throws Exception {
		// 300 by 300 white picture. Each set matrix cell becomes a black pixel.
		Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		if (text != null) {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++)
				for (int x = 0; x < 300; x++)
					if (matrix.get(x, y))
						image.setPixel(x, y, Color.BLACK);
		}
		OutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	public static String decode(ImageView view) throws Exception {
		// The view must hold a BitmapDrawable; with no drawable this throws.
		return decode(((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
