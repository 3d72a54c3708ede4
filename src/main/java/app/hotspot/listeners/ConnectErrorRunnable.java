/*
 * Shows a socket error message as a toast for the hotspot-connect screen; HotspotSocketCallback
 * posts it to the UI thread from onError.
 */
package app.hotspot.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCConnectHotspotAcivity;

import app.download.ActivityStackManager;

public class ConnectErrorRunnable implements Runnable {

    private final HotspotSocketCallback callback;
    private final String message;

    public ConnectErrorRunnable(HotspotSocketCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        // Checked when the runnable runs, so an error that arrives after the user has left the
        // connect screen is dropped silently.
        if (currentActivity instanceof KCConnectHotspotAcivity) {
            Toast.makeText(callback.activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
