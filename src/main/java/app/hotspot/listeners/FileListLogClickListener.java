/*
 * Opens LogCheckActivity from the file list screen with a plain explicit intent that carries no
 * extras.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.activity.LogCheckActivity;

public class FileListLogClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public FileListLogClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LogCheckActivity.class);
        activity.startActivity(intent);
    }
}
