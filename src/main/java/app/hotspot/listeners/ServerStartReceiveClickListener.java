/*
 * On click, it starts the receiving server through KCServerActivity's static
 * startServerFromStatic, passing the activity held since construction.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerStartReceiveClickListener implements View.OnClickListener {
    public final KCServerActivity activity;
    
    public ServerStartReceiveClickListener(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        KCServerActivity.startServerFromStatic(activity);
    }
}
