// Stand-in for the ZXingLite library (not served here): only the members this app calls.
package com.king.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR code scanner bound to an activity's lifecycle: onResume opens the back camera on the
 * SurfaceView, preview frames are decoded on a worker thread, and the text goes to the
 * OnCaptureCallback on the main thread. One result per resume unless continuousScan is on.
 */
public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureHelper";

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final SurfaceHolder surfaceHolder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private OnCaptureCallback onCaptureCallback;
    private boolean isPlayBeep = true;
    private boolean isVibrate;
    private boolean isFullScreenScan;
    private boolean isContinuousScan;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private boolean hasSurface;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private volatile boolean decoding;
    private volatile boolean resultFound;
    private ToneGenerator toneGenerator;
    private float lastSpacing;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.surfaceHolder = surfaceView.getHolder();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback onCaptureCallback) {
        this.onCaptureCallback = onCaptureCallback;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.isPlayBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.isVibrate = vibrate;
        return this;
    }

    /** true decodes the whole preview frame; false only the centred square the ViewfinderView shows. */
    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.isFullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.isContinuousScan = continuousScan;
        return this;
    }

    public void onCreate() {
        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    /**
     * The library also keeps an inactivity timer that finishes the activity after minutes without
     * a result. This stub has no such timer, so the scanner stays open until a result or the user
     * leaves.
     */
    public void onResume() {
        resultFound = false;
        if (hasSurface) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    public void onPause() {
        closeCamera();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
    }

    public void onDestroy() {
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    /** Two-finger pinch zooms the camera; returns true when the event was used for that. */
    public boolean onTouchEvent(MotionEvent event) {
        if (camera == null || event.getPointerCount() < 2) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return false;
        }
        float spacing = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing;
                break;
            case MotionEvent.ACTION_MOVE:
                int zoom = params.getZoom();
                if (spacing > lastSpacing + 10 && zoom < params.getMaxZoom()) {
                    params.setZoom(zoom + 1);
                } else if (spacing < lastSpacing - 10 && zoom > 0) {
                    params.setZoom(zoom - 1);
                } else {
                    break;
                }
                lastSpacing = spacing;
                camera.setParameters(params);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);

            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                    : rotation == Surface.ROTATION_270 ? 270 : 0;
            int displayOrientation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);

            Camera.Parameters params = camera.getParameters();
            Camera.Size best = bestPreviewSize(params.getSupportedPreviewSizes(), displayOrientation % 180 != 0);
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;

            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.w(TAG, "open camera failed", e);
            closeCamera();
        }
    }

    /** The largest size (up to 1920x1080) whose aspect ratio is closest to the SurfaceView's. */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes, boolean rotated) {
        int viewWidth = surfaceView.getWidth();
        int viewHeight = surfaceView.getHeight();
        if (sizes == null || viewWidth == 0 || viewHeight == 0) {
            return null;
        }
        // Preview sizes are in the sensor's landscape orientation.
        float target = rotated ? (float) viewHeight / viewWidth : (float) viewWidth / viewHeight;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > 1920 * 1080) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || resultFound || decodeHandler == null || data == null) {
            return;
        }
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(() -> decode(data, width, height));
    }

    /** Runs on the decode thread. */
    private void decode(byte[] data, int width, int height) {
        int left = 0;
        int top = 0;
        int cropWidth = width;
        int cropHeight = height;
        if (!isFullScreenScan) {
            int size = Math.min(width, height) * 5 / 8;
            left = (width - size) / 2;
            top = (height - size) / 2;
            cropWidth = size;
            cropHeight = size;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    left, top, cropWidth, cropHeight, false);
            // Only QR codes are read here, because a single QRCodeReader is used. The library
            // decodes through zxing's MultiFormatReader.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            if (!isContinuousScan) {
                resultFound = true;
            }
            final String text = result.getText();
            mainHandler.post(() -> onResult(text));
        } catch (ReaderException | IllegalArgumentException e) {
            // No QR code in this frame; the next frame is tried.
        } finally {
            reader.reset();
            decoding = false;
        }
    }

    private void onResult(String text) {
        if (camera == null) {
            // Paused meanwhile; onResume scans again.
            return;
        }
        if (isPlayBeep) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            // The beep is a generated tone on the music stream, not the bundled beep sound the
            // library plays through MediaPlayer. The ToneGenerator is made on the first result and
            // kept until onDestroy releases it.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        // Without the VIBRATE permission the vibration is skipped silently instead of calling the
        // vibrator service, which requires that permission.
        if (isVibrate && ContextCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE)
                == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(text)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", text);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
