/*
 * Makes an on-screen back control act like the system back key by forwarding the click to the
 * activity's onBackPressed.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class FileListBackClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public FileListBackClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
