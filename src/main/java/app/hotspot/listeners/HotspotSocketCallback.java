/*
 * Socket listener for the hotspot-connect screen that does no work itself: both outcomes are
 * wrapped in runnables and posted to the activity's UI thread.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCConnectHotspotAcivity;

import app.download.SocketManager;

import java.net.Socket;

public class HotspotSocketCallback implements SocketManager.SocketListener {

    /**
     * Protected so the runnables in this package can read it.
     */
    protected final KCConnectHotspotAcivity activity;

    public HotspotSocketCallback(KCConnectHotspotAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(Socket socket) {
        activity.runOnUiThread(new HotspotConnectedRunnable(this));
    }

    @Override
    public void onError(final String message) {
        activity.runOnUiThread(new ConnectErrorRunnable(this, message));
    }
}
