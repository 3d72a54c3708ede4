/*
 * Reports a socket failure on the scan screen as a toast; ScanSocketCallback.onError runs it on
 * the UI thread.
 */
package app.hotspot.listeners;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCScanActivity;

import app.download.ActivityStackManager;

public class ScanSocketErrorRunnable implements Runnable {

    private final ScanSocketCallback callback;
    private final String message;

    public ScanSocketErrorRunnable(ScanSocketCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        // When another screen is on top nothing happens at all, so the connecting flag is left as
        // it was.
        if (currentActivity instanceof KCScanActivity) {
            KCScanActivity.setConnecting(callback.activity, false);
            Log.e("fffff", "====socketError====" + message);
            Toast.makeText(callback.activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
