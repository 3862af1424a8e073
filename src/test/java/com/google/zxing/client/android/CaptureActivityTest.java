package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.follow;
import static testing.Screens.text;
import static testing.Screens.waitFor;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilano.scan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import history.HistoryManager;
import qr.create.MenuActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	/** An NV21 frame, white, with a QR code of the text filling the framing rectangle when text is not null. */
	static byte[] frame(int width, int height, String text) throws Exception {
		// An NV21 frame is the Y plane (width*height bytes) followed by interleaved VU at half
		// size. So 640x480 takes 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// Luma 255 is white. Chroma 128 is neutral, so the frame has no colour.
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		if (text != null) {
			// The code is drawn inside the framing rectangle, which is the area the decoder reads.
			Rect rect = CameraManager.getFramingRect(width, height);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, rect.width(), rect.height());
			for (int y = 0; y < rect.height(); y++)
				for (int x = 0; x < rect.width(); x++)
					if (matrix.get(x, y))
						frame[(rect.top + y) * width + rect.left + x] = 0;
		}
		return frame;
	}

	static Object previewHandler(CaptureActivity capture) {
		// This field is set while the next preview frame is requested and cleared once a code is
		// found.
		return ReflectionHelpers.getField(capture.getCameraManager(), "previewHandler");
	}

	@Test
	public void previewFramesAreDecodedUntilACodeIsFound() throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Robolectric has no camera until one is registered. A back-facing camera is registered
		// here with id 0.
		ShadowCamera.addCameraInfo(0, info);
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		ListView entries = (ListView) menu.findViewById(R.id.menu_list);
		// The first menu entry opens the scanner.
		entries.getAdapter().getView(0, null, entries).performClick();
		final CaptureActivity capture = follow(menu, CaptureActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Looping over a copy keeps a callback that changes the list from breaking the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
		Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// a blank frame gives no result, and the next frame is asked for
		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null));
		// Decoding runs off the main thread, so the test waits for the next frame request.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return previewHandler(capture) != null;
			}
		});
		assertNull(capture.findViewById(R.id.contents_text_view));

		shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "seen by the camera"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return capture.findViewById(R.id.contents_text_view) != null;
			}
		});
		assertEquals("seen by the camera", text(capture.getWindow().getDecorView(), R.id.contents_text_view));
		// A decoded code is also saved to history as the newest item.
		assertEquals("seen by the camera", new HistoryManager(capture).buildHistoryItems().get(0).getText());
		assertNull(previewHandler(capture));

		// back from the result scans again
		capture.onBackPressed();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return previewHandler(capture) != null;
			}
		});
		assertNull(capture.findViewById(R.id.contents_text_view));

		// the camera is released when the screen pauses
		capture.onPause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
