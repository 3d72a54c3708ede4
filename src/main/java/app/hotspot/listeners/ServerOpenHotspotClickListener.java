/*
 * On each click, it calls the activity's startHotspot directly, on the UI thread that delivers the
 * click.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerOpenHotspotClickListener implements View.OnClickListener {
    public final KCServerActivity activity;
    
    public ServerOpenHotspotClickListener(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startHotspot();
    }
}
