package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerCloseClickListener implements View.OnClickListener {
    public final KCServerActivity activity;
    
    public ServerCloseClickListener(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // This click calls startServerFromStatic on the activity, whatever the class name says.
        KCServerActivity.startServerFromStatic(activity);
    }
}
