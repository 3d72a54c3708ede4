package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerStopClickListener implements View.OnClickListener {
    public final KCServerActivity activity;
    
    public ServerStopClickListener(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // This click calls startHotspot on the activity, whatever the class name says.
        activity.startHotspot();
    }
}
