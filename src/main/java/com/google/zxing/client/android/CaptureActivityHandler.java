package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

/**
 * The handler of the capture screen: preview frames are decoded one at a time on a background
 * thread; a hit goes to handleDecode on the main thread, a miss asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int RESTART_PREVIEW = 4;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final AbsCaptureActivity activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Starts as SUCCESS so the restartPreviewAndDecode in the constructor passes its check and
	 * asks for the first frame.
	 */
	private State state = State.SUCCESS;

	CaptureActivityHandler(AbsCaptureActivity activity, CameraManager cameraManager) {
		// Bound to the main looper, so handleDecode and drawViewfinder run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				// Only DECODE is acted on; frames arrive with width in arg1 and height in arg2.
				if (message.what == DECODE)
					decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			activity.handleDecode((Result) message.obj, bundle.getParcelable(AbsCaptureActivity.EXTRA_BITMAP),
					bundle.getFloat("scale"));
			break;
		case DECODE_FAILED:
			// A miss asks for the next frame only while scanning; after a hit or after quitting, a
			// late failure is ignored.
			if (state == State.PREVIEW)
				cameraManager.requestPreviewFrame(decodeHandler, DECODE);
			break;
		}
	}

	/** Runs on the decode thread. */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
		Result rawResult = null;
		try {
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// Reset after every frame, hit or miss, so state from one frame never carries into the
			// next.
			reader.reset();
		}
		if (rawResult == null) {
			// Sent to this handler, so the failure is handled on the main thread.
			obtainMessage(DECODE_FAILED).sendToTarget();
			return;
		}
		Message message = obtainMessage(DECODE_SUCCEEDED, rawResult);
		Bundle bundle = new Bundle();
		int thumbnailWidth = source.getThumbnailWidth();
		// The thumbnail is one greyscale ARGB int per pixel, with a stride equal to its width.
		bundle.putParcelable(AbsCaptureActivity.EXTRA_BITMAP, Bitmap.createBitmap(source.renderThumbnail(), 0, thumbnailWidth,
				thumbnailWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		// Thumbnail width over crop width; e.g. a 400-pixel crop with a 200-pixel thumbnail gives
		// 0.5.
		bundle.putFloat("scale", (float) thumbnailWidth / source.getWidth());
		message.setData(bundle);
		message.sendToTarget();
	}

	private void restartPreviewAndDecode() {
		// A frame is requested only after a hit or at start; in PREVIEW one is already pending,
		// and in DONE nothing more is asked.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/** Stops the preview and the decode thread; nothing is delivered after this. */
	public void quitSynchronously() {
		// DONE is set first, so a DECODE_FAILED already queued does not request another frame.
		state = State.DONE;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for a frame being decoded to finish.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// go on closing
		}
		// Results already posted by the decode thread are dropped so they do not reach the
		// activity.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
