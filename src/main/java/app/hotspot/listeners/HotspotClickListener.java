/*
 * Click handler on the scan screen that opens KCConnectHotspotAcivity with an explicit intent; it
 * does not finish the scan screen.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.view.View;

import com.weltavel.evdavik.activity.KCConnectHotspotAcivity;
import com.weltavel.evdavik.activity.KCScanActivity;

public class HotspotClickListener implements View.OnClickListener {

    private final KCScanActivity activity;

    public HotspotClickListener(KCScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, KCConnectHotspotAcivity.class));
    }
}
