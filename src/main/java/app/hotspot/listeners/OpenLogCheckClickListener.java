/*
 * Opens the log viewer screen from the file receiver screen with a plain startActivity, so no
 * result comes back.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.view.View;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;
import com.weltavel.evdavik.activity.LogCheckActivity;

public class OpenLogCheckClickListener implements View.OnClickListener {
    private final KCFileListReceiverActivity activity;

    public OpenLogCheckClickListener(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity, not the clicked view, is the Context, so the new screen joins the
        // activity's task.
        activity.startActivity(new Intent(activity, LogCheckActivity.class));
    }
}
