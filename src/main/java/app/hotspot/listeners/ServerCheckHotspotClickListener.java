/*
 * Server screen click handler that only forwards to the activity's hotspot check.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerCheckHotspotClickListener implements View.OnClickListener {
    public final KCServerActivity activity;
    
    public ServerCheckHotspotClickListener(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        KCServerActivity.checkHotspot(activity);
    }
}
