package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.prilano.scan.R;

import java.io.IOException;

import example.qrcode.ResultFragment;
import example.qrcode.Utils;

import history.HistoryManager;

import result.ResultHandlerFactory;

/**
 * Scans with the camera: decodes the preview until a code is found, then shows its result over
 * the preview; back from the result scans again.
 */
public class CaptureActivity extends AbsCaptureActivity implements SurfaceHolder.Callback {

	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private HistoryManager historyManager;
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "SCAN");
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		historyManager = new HistoryManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new manager on every resume, because onPause releases the camera of the last one.
		cameraManager = new CameraManager(getApplication());
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// A surface kept over the pause can take the camera at once; otherwise surfaceCreated
		// opens it when the surface appears.
		if (hasSurface)
			initCamera(holder);
		else
			holder.addCallback(this);
	}

	@Override
	protected void onPause() {
		// The handler quits first, so the preview and the decode thread stop before the camera is
		// released.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		// Without a surface, the callback added in onResume is still waiting; removing it keeps
		// surfaceCreated from opening the camera while paused.
		if (!hasSurface)
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			cameraManager.openDriver(holder);
			if (handler == null)
				handler = new CaptureActivityHandler(this, cameraManager);
		} catch (IOException | RuntimeException e) {
			// After a failed open the handler stays null, so no frame is requested and
			// restartPreviewAfterDelay does nothing.
			Toast.makeText(this, "The camera could not be opened", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		ResultFragment fragment = ResultFragment.newInstance();
		fragment.setResults(historyManager, rawResult, ResultHandlerFactory.makeResultHandler(this, rawResult), barcode);
		// Laid over the preview and put on the back stack; decoding stays stopped until Back
		// restarts it.
		getSupportFragmentManager().beginTransaction().add(R.id.result_content, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onBackPressed() {
		// Back first closes a shown result and scans again at once; with nothing on the stack it
		// leaves the screen.
		if (getSupportFragmentManager().popBackStackImmediate())
			restartPreviewAfterDelay(0L);
		else
			super.onBackPressed();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null)
			handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_PREVIEW, delayMS);
	}

	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
}
