/*
 * Unlike FileListExitClickListener, it leaves the activity's sending flag untouched, so
 * onBackPressed sees the send state unchanged.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

/**
 * Back button handler that forwards to the activity's onBackPressed.
 */
public class FileListSendBackClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public FileListSendBackClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
