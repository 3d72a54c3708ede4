/*
 * Click handler on the scan screen that returns to KCSelectActivity by popping the activity stack
 * down to it through ActivityStackManager.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.activity.KCSelectActivity;

import app.download.ActivityStackManager;

public class ScanSelectClickListener implements View.OnClickListener {

    public ScanSelectClickListener(KCScanActivity activity) {
    }

    @Override
    public void onClick(View v) {
        ActivityStackManager.getInstance().popToActivity(KCSelectActivity.class);
    }
}
