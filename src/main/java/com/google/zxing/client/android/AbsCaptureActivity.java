/*
 * Abstract base for the scanning activity. It holds timing constants and intent extra keys, and
 * declares the hooks that decoding and camera code call on the host: delivering a decoded Result
 * with its bitmap and scale, reaching the handler, camera manager and viewfinder, and restarting
 * preview after a delay.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class AbsCaptureActivity extends ActionBarActivity {

    public static final long DEFAULT_INTENT_RESULT_DURATION_MS = 1500L;
    public static final long BULK_MODE_SCAN_DELAY_MS = 1000L;

    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    /**
     * Extra keys shared by the code that sends and reads these values, so both sides must use the
     * same constants.
     */
    public static final String EXTRA_BITMAP = "_BARCODE_BITMAP";
    public static final String EXTRA_POINTS = "_BARCODE_POINTS";
    public static final String EXTRA_TIMESTAMP = "_BARCODE_TIMESTAMP";

    public abstract Handler getHandler();
    public abstract void restartPreviewAfterDelay(long delayMS);
    public abstract CameraManager getCameraManager();
    public abstract void drawViewfinder();
    public abstract ViewfinderView getViewfinderView();

}
