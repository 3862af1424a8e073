package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera on the preview surface and hands one preview frame at a time to a
 * handler; the framing rectangle is the centred square that the viewfinder shows and the decoder
 * reads.
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Read into a local and cleared after sending, so each request delivers only one
			// frame.
			Handler handler = previewHandler;
			if (handler != null) {
				handler.obtainMessage(previewMessage, previewSize.width, previewSize.height, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	public CameraManager(Context context) {
		this.context = context;
	}

	/** Opens the back camera with the preview size nearest the screen's, shown on the holder's surface. */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			// Camera.open gives null when the device has no back-facing camera.
			if (camera == null)
				throw new IOException("This device has no back camera");
		}
		Camera.Parameters parameters = camera.getParameters();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Picks the supported size whose pixel count is nearest the screen's; e.g. a 1080 by 1920
		// screen has 2,073,600 pixels, matched exactly by 1920 by 1080.
		int screenArea = metrics.widthPixels * metrics.heightPixels;
		Camera.Size best = null;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (best == null || Math.abs(size.width * size.height - screenArea) < Math.abs(best.width * best.height - screenArea))
				best = size;
		}
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
			camera.setParameters(parameters);
		}
		// Read back from the camera, since that is the size in effect; frames are reported with
		// it.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewDisplay(holder);
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// A pending request is dropped so no frame is sent after stopping.
			previewHandler = null;
			previewing = false;
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/** The next preview frame goes to the handler as message "message" (arg1 width, arg2 height, obj the NV21 bytes). */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		// Without a camera or a running preview the request is dropped and no frame comes.
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** The centred square, five eighths of the shorter side, of a width by height frame. */
	public static Rect getFramingRect(int width, int height) {
		// E.g. 1280 by 720: side 450, left 415, top 135.
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2, top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** The luminance of the framing rectangle of a preview frame. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect(width, height);
		// The crop lies inside the frame, as getFramingRect always centres a smaller square; it is
		// not mirrored.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
