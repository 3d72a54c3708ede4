package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientHotspotRunnable implements Runnable {
    private final ClientWifiReceiver receiver;

    public ClientHotspotRunnable(ClientWifiReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        KCClientActivity.echoString(receiver.activity, "192.168.43.1");
    }
}
