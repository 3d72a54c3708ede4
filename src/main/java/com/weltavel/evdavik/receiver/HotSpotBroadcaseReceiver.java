/*
 * Receives the hotspot state broadcast and calls one of two empty hooks that a subclass overrides:
 * state 13 calls onHotspotOpened and state 11 calls onHotspotClosed.
 */
package com.weltavel.evdavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the hotspot's WIFI_AP_STATE_CHANGED broadcasts on as opened (state 13) and closed (state 11).
 */
public class HotSpotBroadcaseReceiver extends BroadcastReceiver {

    public static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_WIFI_AP_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra gives 0, which matches neither branch, so no hook runs; any state
            // other than 13 or 11 is ignored in the same way.
            int state = intent.getIntExtra("wifi_state", 0);
            if (state == 13) {
                onHotspotOpened();
            } else if (state == 11) {
                onHotspotClosed();
            }
        }
    }

    public void onHotspotOpened() {
    }

    public void onHotspotClosed() {
    }
}
