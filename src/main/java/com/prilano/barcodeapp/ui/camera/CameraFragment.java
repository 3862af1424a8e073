/*
 * Shows the camera preview for barcode scanning and builds a CameraSource with a barcode detector
 * once camera permission is granted, either at view creation or in the permission result. Each
 * detection result is reduced to its first barcode, which is passed to the inherited resultHandler
 * along with a thumbnail cropped from the preview frame. onResume wires the zoom controls and
 * calls updateTouchListener, which starts the preview and installs touch-to-focus and pinch
 * handling. onPause stops the preview and detaches those listeners. The cameraSource field is
 * shared by the zoom, torch, focus and camera-switch paths, and each of these checks it for null
 * first.
 */
package com.prilano.barcodeapp.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prilano.barcodeapp.ui.BarcodeCaptureActivity;
import com.prilano.scan.R;
import com.google.android.libraries.barhopper.BarhopperV3;

import java.io.IOException;
import java.util.List;

import util.PrefsUtils;
import util.FragmentCallbacks;
import util.ViewUtils;

import app.settings.ResultListener;
import app.settings.Tracker;

import barcode.Barcode;

import detection.BarcodeDetector;
import detection.BarcodeDetectors;

import imaging.YuvLuminanceSource;

import scan.BulkScanController;
import scan.ResultCallback;

/**
 * Fragment for handling the preview, UI and controls of the Camera
 */
public class CameraFragment extends BulkScanController {

    public static final String TAG = CameraFragment.class.getName();

    /**
     * Request code sent with the camera permission request; onRequestPermissionsResult logs and
     * ignores any other code.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private FragmentCallbacks callback;

    private CameraSourcePreview preview;

    /**
     * Null until createCameraSource succeeds, and set back to null when starting the preview
     * throws IOException.
     */
    private CameraSource cameraSource;
    public ScaleGestureDetector scaleDetector;
    View rootView;
    ViewfinderView viewfinder;
    SharedPreferences preferences;
    SeekBar zoomSeekBar;
    /**
     * Reloaded from preferences each time updateTouchListener runs and read by the surface touch
     * listener.
     */
    boolean touchToFocus = true;
    /**
     * True after the native library or detector failed to load; the preview is then never started
     * and onDestroy/onDestroyView skip releasing it.
     */
    boolean detectorUnavailable = false;
    /**
     * Passed as useFlash when the source is built, so torch mode is requested only when this is
     * true.
     */
    boolean torchEnabled = false;
    /**
     * Torch state as toggled by toggleTorch, kept apart from torchEnabled.
     */
    boolean torchOn = false;
    /**
     * Index 0 is the zoom-out icon and index 1 the zoom-in icon; both are filled in onCreateView.
     */
    ImageView[] zoomIcons = new ImageView[2];

    public static CameraFragment newInstance() {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean useFlash) {
        BarcodeDetector detector = null;
        ResultListener listener;
        try {
            // Check that the native dependency is present
            BarhopperV3 b = new BarhopperV3();
            b.close();

            // Create the barhopper detector
            detector = BarcodeDetectors.create();

            // Pass the first detected barcode on, together with a cropped image of it
            listener = new ResultListener() {
                @Override
                public void onResult(List<Barcode> results) {
                    // Only the first barcode is used and null or empty results are ignored. If the
                    // frame buffer is null or any cropping step throws, the barcode is still
                    // delivered, with a null bitmap.
                    Barcode element = null;
                    if (results != null && results.size() > 0) {
                        element = results.get(0);
                        if (resultHandler != null) {
                            Bitmap b = null;
                            if (cameraSource.frameBuffer != null) {
                                try {
                                    byte[] nv21 = cameraSource.frameBuffer.array();
                                    // clear only resets the buffer's position and limit, so the
                                    // bytes already taken through array() are unchanged.
                                    cameraSource.frameBuffer.clear();


                                    // Each rotateNv21 call turns the frame 90° clockwise and swaps
                                    // its width and height. That is why the second call passes
                                    // height before width, and rotation 270 alternates the order
                                    // three times. Rotation 0 leaves the frame as it is.
                                    switch (cameraSource.getRotation()) {
                                        case 90:
                                            nv21 = rotateNv21(nv21, cameraSource.getPreviewSize().getWidth(), cameraSource.getPreviewSize().getHeight());

                                            break;
                                        case 180:
                                            nv21 = rotateNv21(nv21, cameraSource.getPreviewSize().getWidth(), cameraSource.getPreviewSize().getHeight());
                                            nv21 = rotateNv21(nv21, cameraSource.getPreviewSize().getHeight(), cameraSource.getPreviewSize().getWidth());
                                            break;
                                        case 270:
                                            nv21 = rotateNv21(nv21, cameraSource.getPreviewSize().getWidth(), cameraSource.getPreviewSize().getHeight());
                                            nv21 = rotateNv21(nv21, cameraSource.getPreviewSize().getHeight(), cameraSource.getPreviewSize().getWidth());
                                            nv21 = rotateNv21(nv21, cameraSource.getPreviewSize().getWidth(), cameraSource.getPreviewSize().getHeight());
                                            break;
                                    }

                                    // After a 90 or 270 turn the frame is height×width. For
                                    // example, a 1280×720 preview at rotation 90 gives imageWidth
                                    // 720 and imageHeight 1280. The switch below keeps the
                                    // original size for 0 and 180.
                                    int imageWidth = cameraSource.getPreviewSize().getHeight();
                                    int imageHeight = cameraSource.getPreviewSize().getWidth();

                                    switch (cameraSource.getRotation()) {
                                        case 0:
                                        case 180:
                                            imageWidth = cameraSource.getPreviewSize().getWidth();
                                            imageHeight = cameraSource.getPreviewSize().getHeight();
                                            break;
                                    }

                                    RectF rect = new RectF(element.getBoundingBox());
                                    // expand RectF to square

                                    float size = 0;
                                    // Grows the shorter side equally on both ends to make a
                                    // square. For example, a 200×100 box gives size 100, top moves
                                    // up 50 and bottom down 50, giving 200×200.
                                    if (rect.width() > rect.height()) {
                                        size = rect.width() - rect.height();
                                        rect.top = rect.top - size / 2;
                                        rect.bottom = rect.bottom + size / 2;
                                    } else if (rect.width() < rect.height()) {
                                        size = rect.height() - rect.width();
                                        rect.left = rect.left - size / 2;
                                        rect.right = rect.right + size / 2;
                                    }


                                    // Each side is pushed out by 28% of the square's side. For
                                    // example, a 200 square gains 56 on every side and becomes 312
                                    // across.
                                    float padder = .28f;
                                    // Make it padder
                                    float rectWidth = rect.width();
                                    float rectHeight = rect.height();
                                    rect.left = rect.left - rectWidth * padder;
                                    rect.right = rect.right + rectWidth * padder;
                                    rect.top = rect.top - rectHeight * padder;
                                    rect.bottom = rect.bottom + rectHeight * padder;

                                    // The box is clamped to the frame after padding. A box near an
                                    // edge may therefore end up no longer square; for example, a
                                    // left of 20 becomes -36 and then 0.
                                    if (rect.left < 0) {
                                        rect.left = 0;
                                    }

                                    if (rect.right > imageWidth) {
                                        rect.right = imageWidth;
                                    }

                                    if (rect.top < 0) {
                                        rect.top = 0;
                                    }

                                    if (rect.bottom > imageHeight) {
                                        rect.bottom = imageHeight;
                                    }


                                    // Crop the barcode region from the frame and render a thumbnail of it
                                    YuvLuminanceSource source = new YuvLuminanceSource(
                                            nv21,
                                            imageWidth,
                                            imageHeight,
                                            (int) (rect.left),
                                            (int) (rect.top),
                                            (int) (rect.width()),
                                            (int) (rect.height()),
                                            false, 2);


                                    // The thumbnail size is read from the source after rendering,
                                    // and the pixel array is used as ARGB_8888 colors with the
                                    // width as its row stride.
                                    int[] pixels = source.renderThumbnail();
                                    int width = source.getThumbnailWidth();
                                    int height = source.getThumbnailHeight();

                                    // Only thumbnails smaller than 768 in both dimensions become a
                                    // bitmap; larger ones leave b null.
                                    if (height < 768 && width < 768) {
                                        b = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
                                    }
                                } catch (Throwable ignored) {
                                }
                            }


                            // The timestamp is wall-clock milliseconds taken at delivery, not the
                            // frame's capture time.
                            resultHandler.onBarcodeDetected(element, b, System.currentTimeMillis());
                        }

                    }

                }
            };

            // Reached only when the library check, detector creation and listener setup all
            // succeeded.
            detectorUnavailable = false;
        } catch (Throwable t) {
            detectorUnavailable = true;
            Log.w(TAG, "Detector dependencies are not yet available.");
            Tracker.getInstance().logEvent("error_loading_mobile_vision_1", "cause", "unknown!");
            // Errors thrown while closing are swallowed so the failure path always reaches
            // readyListener.
            if (detector != null) {
                try {
                    detector.close();
                } catch (Throwable ignored) {
                }
            }

            // Returning here leaves cameraSource unchanged, so it stays null if no earlier call
            // built one.
            if (readyListener != null) {
                readyListener.onReady(false);
            }
            return;
        }

        // Create the new camera source using the camera API
        cameraSource = new CameraSource.Builder(getActivity().getApplicationContext(), detector)
                .setPreferences(preferences)
                .setResultListener(listener)
                .setRequestedFps(15.0f)
                .setFlashMode(useFlash ? "torch" : null).build();

        // A stored 0 becomes facing -1, and any other stored value is used as the facing directly.
        int cameraId = preferences.getInt("g_preferences_preferred_camera", 0);
        cameraSource.facing = cameraId == 0 ? -1 : cameraId;

        // Initialize the source with a camera fragment context
        cameraSource.activity = this.getActivity();

        // The preview is not running yet; it is started later by startCameraSource from
        // updateTouchListener.
        if (readyListener != null) {
            readyListener.onReady(true);
        }
    }

    /**
     * When no rationale is needed the permission is requested at once; otherwise a dialog is shown
     * first.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
            }
        };

        // Otherwise the reason is shown first, and confirming it asks for the permission.
        new AlertDialog.Builder(getActivity())
                .setTitle("Camera")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog's OK reuses the same request listener; rootView is passed
                        // only because onClick needs a view.
                        listener.onClick(rootView);
                    }
                })
                .show();
    }

    /**
     * Rotates an NV21 frame 90° clockwise. For width 4 and height 2, the first output row is
     * input[4], input[0], the bottom-left then top-left luma bytes.
     */
    private byte[] rotateNv21(byte[] input, int width, int height) {
        int frameSize = width * height;
        // A full luma plane plus a chroma plane of half that size; for example, 4×2 gives 8 + 4 =
        // 12 bytes.
        byte[] output = new byte[frameSize * 3 / 2];

        int i = 0;
        for (int x = 0; x < width; x++)
            for (int y = height - 1; y >= 0; y--)
                output[i++] = input[y * width + x];

        // The interleaved chroma is filled from the end backwards, two bytes per step, so each
        // pair keeps its byte order in the output.
        i = frameSize * 3 / 2 - 1;
        for (int x = width - 1; x > 0; x = x - 2)
            for (int y = 0; y < height / 2; y++) {
                output[i--] = input[frameSize + y * width + x];
                output[i--] = input[frameSize + y * width + (x - 1)];
            }
        return output;
    }

    /**
     * Does nothing without a source. After an IOException the source is released and cleared, so
     * isCameraRunning reports false from then on.
     */
    private void startCameraSource() {
        // Try starting the preview; on success the overlay is started as well.
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, viewfinder);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * facing flips between 1 and -1, and any other stored value becomes 1. The surface is then
     * reset and updateTouchListener restarts the preview with the new facing. All errors are
     * swallowed.
     */
    @Override
    public void switchCamera() {
        try {
            preview.stop();

            cameraSource.facing = (cameraSource.facing == 1 ? -1 : 1);
            if (preview != null) {
                preview.stop();

                if (preview.getSurfaceView() != null) {
                    preview.getSurfaceView().setOnTouchListener(null);
                    preview.reset();
                }

            }
            updateTouchListener();
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void onDisplayChanged(boolean isValidScan) {

    }

    /**
     * The flag flips even when there is no source or setTorch throws, and the new flag value is
     * returned.
     */
    @Override
    public boolean toggleTorch() {
        try {
            torchOn = !torchOn;
            if (cameraSource != null) {
                cameraSource.setTorch(torchOn);
            }
        } catch (Throwable ignored) {
        }
        return torchOn;
    }


    /**
     * Requires the host activity to be a BarcodeCaptureActivity, since the cast throws otherwise.
     * Called from onResume and switchCamera to start the preview and reattach the touch handling.
     */
    void updateTouchListener() {
        ((BarcodeCaptureActivity) getActivity()).j = false;
        touchToFocus = preferences.getBoolean("g_preferences_touch_to_focus", true);

        if (preview != null && !detectorUnavailable) {
            startCameraSource();
            // Every touch goes to the scale detector and, when touch-to-focus is on, to the focus
            // handler. The event counts as handled if either one handles it, and exceptions count
            // as unhandled.
            preview.getSurfaceView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    boolean scaled = false;
                    boolean focused = false;
                    try {
                        scaled = scaleDetector != null && scaleDetector.onTouchEvent(e);

                        focused = cameraSource != null && cameraSource.focusHandler != null && touchToFocus && cameraSource.focusHandler.handleTouch(e);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return scaled || focused;
                }
            });
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FragmentCallbacks) {
            callback = (FragmentCallbacks) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Preferences are loaded before createCameraSource reads them, and the zoom views are found
     * before startCallback can hide them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_camera, container, false);
        preferences = PrefsUtils.getPreferences(getActivity());
        // Uses the host's top inset, or 0 when there is no callback.
        ViewUtils.applyInset(v.findViewById(R.id.zoom_container), callback != null ? callback.getTopInset() : 0);


        zoomSeekBar = v.findViewById(R.id.zoom_seekbar);
        zoomIcons[0] = v.findViewById(R.id.zoomout_icon);
        zoomIcons[1] = v.findViewById(R.id.zoomin_icon);

        rootView = v;

        preview = v.findViewById(R.id.preview);
        // Hides the zoom controls when a camera exists but isCameraRunning is false, meaning zoom
        // is unsupported. The Boolean argument is not used.
        preview.startCallback = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (cameraSource != null && cameraSource.getCamera() != null && !isCameraRunning()) {
                    zoomSeekBar.setVisibility(View.GONE);
                    zoomIcons[0].setVisibility(View.GONE);
                    zoomIcons[1].setVisibility(View.GONE);
                }
            }
        };
        preview.initialize();
        viewfinder = v.findViewById(R.id.viewfinder);

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        // Without permission, the source is built later in onRequestPermissionsResult.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(torchEnabled);
        } else {
            requestCameraPermission();
        }

        scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());

        if (callback != null) {
            callback.onFragmentViewCreated(v, null, TAG);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Whichever of onDestroyView and onDestroy runs first releases the preview; the other then
        // finds it null.
        if (preview != null && !detectorUnavailable) {
            preview.release();
            preview = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (preview != null && !detectorUnavailable) {
            preview.release();
            preview = null;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onPause() {
        // The seek bar listener is removed first, so bar changes made while paused don't zoom the
        // camera.
        zoomSeekBar.setOnSeekBarChangeListener(null);
        if (preview != null) {
            preview.stop();
            if (preview.getSurfaceView() != null) {
                preview.getSurfaceView().setOnTouchListener(null);
                preview.reset();
            }
        }
        super.onPause();
    }

    /**
     * On a grant, the source is built; on a denial, a dialog whose OK closes the host activity is
     * shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            return;
        }


        // An empty result array, as for a cancelled request, is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            createCameraSource(torchEnabled);
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " MyResult code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Camera")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // SeekBar clamps its progress, so tapping past either end changes nothing.
        zoomIcons[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One step for each tap: only the press moves the bar.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    zoomSeekBar.setProgress(zoomSeekBar.getProgress() - 1);
                // Returning true consumes the touch, so the icon gets no default click handling.
                return true;
            }
        });
        zoomIcons[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One step for each tap: only the press moves the bar.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    zoomSeekBar.setProgress(zoomSeekBar.getProgress() + 1);
                return true;
            }
        });
        // The bar is reset before zoomListener is attached, so the reset itself doesn't change the
        // zoom.
        zoomSeekBar.setProgress(0);
        zoomSeekBar.setOnSeekBarChangeListener(zoomListener);
        if (callback != null) {
            callback.onFragmentResumed(this, true, TAG);
        }
        updateTouchListener();
    }

    /**
     * Progress is always scaled against 100, whatever the bar's own max is. For example, progress
     * 50 with maxZoom 60 sets zoom 30.
     */
    SeekBar.OnSeekBarChangeListener zoomListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (isCameraRunning()) {
                    setZoom(progress, 100f);
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the end of a drag is logged, not each change.
            Tracker.getInstance().logEvent("zoom", "type", "drag_bar");
        }
    };

    /**
     * Turns zoom/max into a fraction of the camera's max zoom, cut down to an int. For example, 25
     * of 100 with maxZoom 40 gives 10. A max of 0 is replaced by 0.01 to avoid dividing by zero.
     * The callers here check isCameraRunning first.
     */
    public void setZoom(float zoom, float max) {
        int maxZoom = cameraSource.getMaxZoom();
        if (max == 0)
            max = 0.01f;

        zoom = zoom / max;
        cameraSource.setZoom((int) (maxZoom * zoom));
    }

    /**
     * Tests only that a source exists and that it supports zoom.
     */
    public boolean isCameraRunning() {
        return cameraSource != null && cameraSource.isZoomSupported();
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false keeps the detector measuring from the start of the gesture, so
            // getScaleFactor at the end covers the whole pinch.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Removing the bar listener stops the later setProgress from applying the zoom a
            // second time.
            if (zoomSeekBar != null) {
                zoomSeekBar.setOnSeekBarChangeListener(null);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (isCameraRunning()) {
                // The whole pinch is applied in one step when the gesture ends, not while the
                // fingers move.
                cameraSource.zoomBy(detector.getScaleFactor());
                Tracker.getInstance().logEvent("zoom", "type", "pinch_gesture");
                if (zoomSeekBar != null) {
                    // Moves the bar to match the pinched zoom. For example, zoom 30, maxZoom 60
                    // and bar max 100 give progress 50. The bar listener is reattached afterwards.
                    zoomSeekBar.setProgress((int) (cameraSource.getZoom() * ((float) zoomSeekBar.getMax() / cameraSource.getMaxZoom())));
                    zoomSeekBar.setOnSeekBarChangeListener(zoomListener);
                }
            }

        }

    }
}
