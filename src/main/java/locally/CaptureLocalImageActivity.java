package locally;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prilano.scan.R;

import java.util.EnumMap;
import java.util.Map;

import example.qrcode.ResultFragment;
import example.qrcode.Utils;

import history.HistoryManager;

import result.ResultHandlerFactory;

/**
 * Decodes the code in a picture: a picked file ("path"), the saved my-contact card ("mycontact")
 * or a web address ("url"), and shows the result.
 */
public class CaptureLocalImageActivity extends ActionBarActivity {

	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "SCAN IMAGE");
		String url = getIntent().getStringExtra("url");
		// Without a URL the picture is a file; the my-contact path takes precedence over a picked
		// one.
		if (url == null) {
			String path = getIntent().getStringExtra("mycontact");
			showResult(getBitmap(path != null ? path : getIntent().getStringExtra("path")));
			return;
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader is a shared instance, set up only the first time.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Loads in the background; both outcomes end in showResult, with null on failure.
		imageLoader.loadImage(url.trim(), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				showResult(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				showResult(null);
			}
		});
	}

	/** The picture at that path, or null when there is none. */
	public static Bitmap getBitmap(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	void showResult(Bitmap image) {
		// A load can finish after the screen is closing; then no toast or fragment is shown.
		if (isFinishing())
			return;
		if (image == null) {
			Toast.makeText(this, "The picture could not be loaded", Toast.LENGTH_LONG).show();
			return;
		}
		Result rawResult = decode(image);
		if (rawResult == null) {
			Toast.makeText(this, "No code was found in the picture", Toast.LENGTH_LONG).show();
			return;
		}
		ResultFragment fragment = ResultFragment.newInstance();
		fragment.setResults(new HistoryManager(this), rawResult, ResultHandlerFactory.makeResultHandler(this, rawResult), image);
		// Allows state loss because a late load can land after the state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.result_content, fragment).commitAllowingStateLoss();
	}

	static Result decode(Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		// One int per pixel; a 1000 by 1000 picture takes 1,000,000 ints, about 4 MB.
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching, which a single picture can afford.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
		} catch (NotFoundException e) {
			// A picture with no readable code gives null.
			return null;
		}
	}
}
