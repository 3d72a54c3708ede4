/*
 * Opens the file list screen from the client screen. The result comes back to the activity under
 * request code 1999, so its result handling must check that same code.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;
import com.weltavel.evdavik.activity.KCFileListActivity;

public class ClientFileListClickListener implements View.OnClickListener {
    private final KCClientActivity activity;

    public ClientFileListClickListener(KCClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, KCFileListActivity.class);
        // startActivityForResult is called on the activity, not the view, so the result goes to
        // KCClientActivity.
        activity.startActivityForResult(intent, 1999);
    }
}
