/*
 * Runs later to send a server IP through the client activity's echoString helper. The activity
 * comes from the Wi-Fi receiver that queued it.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientHotspotRunnable implements Runnable {
    private final ClientWifiReceiver receiver;
    private final String ip;

    public ClientHotspotRunnable(ClientWifiReceiver receiver, String ip) {
        this.receiver = receiver;
        this.ip = ip;
    }

    @Override
    public void run() {
        // The activity is read from the receiver when the task runs, not copied when the task is
        // built.
        KCClientActivity.echoString(receiver.activity, ip);
    }
}
