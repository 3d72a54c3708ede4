/*
 * Handles the camera permission result for the scan screen: when granted it initialises the
 * scanner, configures the activity's capture helper and hands it back to the activity; when denied
 * it only shows a toast.
 */
package app.hotspot.listeners;

import android.widget.Toast;

import com.weltavel.evdavik.activity.KCScanActivity;

import com.king.zxing.CaptureHelper;

import io.reactivex.functions.Consumer;

public class CameraPermissionConsumer implements Consumer {

    private final KCScanActivity activity;

    public CameraPermissionConsumer(KCScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        // The value must be a Boolean; another type throws ClassCastException and null throws
        // NullPointerException on unboxing.
        Boolean granted = (Boolean) o;
        if (granted) {
            activity.initScanner();
            // No beep, vibrate on, not full-screen, one scan per session.
            CaptureHelper scanManager = activity.getScanManager();
            scanManager.playBeep(false).vibrate(true).fullScreenScan(false).continuousScan(false);
            KCScanActivity.returnScanManager(activity, scanManager);
        } else {
            Toast.makeText(activity, "没有相机权限", Toast.LENGTH_SHORT).show();
        }
    }
}
