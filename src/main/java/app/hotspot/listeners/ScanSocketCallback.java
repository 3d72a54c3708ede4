/*
 * Socket listener for the scan screen, built with the host address being connected to. On success
 * it records which address served the current hotspot's SSID and posts HotConnectRunnable; on
 * failure it posts ScanSocketErrorRunnable.
 */
package app.hotspot.listeners;

import android.text.TextUtils;

import com.weltavel.evdavik.activity.KCScanActivity;

import java.net.Socket;

import app.download.SocketManager;

public class ScanSocketCallback implements SocketManager.SocketListener {
    protected final KCScanActivity activity;
    private final String address;

    public ScanSocketCallback(KCScanActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onConnected(Socket socket) {
        // The map update runs on the calling thread, before the UI work. It is skipped when there
        // is no hotspot or its SSID is null or empty.
        if (KCScanActivity.getHotspot(activity) != null && !TextUtils.isEmpty(KCScanActivity.getHotspot(activity).getSsid())) {
            KCScanActivity.getHotspotMap(activity).put(KCScanActivity.getHotspot(activity).getSsid(), address);
        }
        activity.runOnUiThread(new HotConnectRunnable(this));
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(new ScanSocketErrorRunnable(this, message));
    }
}
