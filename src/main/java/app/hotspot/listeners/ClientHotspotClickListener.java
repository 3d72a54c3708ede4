package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientHotspotClickListener implements View.OnClickListener {
    private final KCClientActivity activity;


    public ClientHotspotClickListener(KCClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The address is a literal, not the one read from DHCP, so this path works even before any
        // connection has been detected.
        KCClientActivity.echoString(activity, "192.168.43.1");
    }
}
