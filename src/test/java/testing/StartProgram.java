package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric, its host here: the README's start command. Not part of
 * the test run. It resolves the launcher activity from the manifest, opens it, prints the entries
 * that it shows and saves a picture of the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Limited to this package, so only this program's launcher activity resolves.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		String name = launcher.activityInfo.name;
		// The launch intent is made explicit, so the activity receives the same MAIN launcher
		// intent the home screen would send.
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name),
				launch.setClassName(app, name)).setup().get();
		System.out.println("Started " + name + ", which shows:");
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The size comes from the layout done by setup. Drawing real pixels needs the native
		// graphics mode.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// A relative path resolved against the working directory; the target folder must already
		// exist.
		File file = new File("target/screen.png");
		OutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of the screen: " + file.getAbsolutePath());
	}

	static void print(View view) {
		// A hidden view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Rows are built from the adapter, so every entry is printed, not only the children
			// laid out.
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				describe(list.getAdapter().getView(i, null, list));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else {
			describe(view);
		}
	}

	static void describe(View view) {
		String what = view.getClass().getSimpleName();
		if (view instanceof TextView)
			what = "\"" + ((TextView) view).getText() + "\"";
		else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
			what = "image " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
		System.out.println("  entry " + view.getId() + ": " + what);
	}
}
