/*
 * Click handler that opens a system settings screen chosen by the type string it was built with.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCScanActivity;

public class ScanTypeClickListener implements View.OnClickListener {

    private final KCScanActivity activity;
    private final String type;

    public ScanTypeClickListener(KCScanActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Matching is exact and case-sensitive. Any other type does nothing, and a null type
        // throws NullPointerException in the switch.
        switch (type) {
            case "WIFI":
                KCScanActivity.callOpenWifiPicker(activity);
                break;
            case "Hotspot":
                KCScanActivity.callOpenTetherSettings(activity);
                break;
        }
    }
}
