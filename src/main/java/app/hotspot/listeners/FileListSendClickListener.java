/*
 * Send button handler that only delegates to the activity's send routine;
 * FileTransferEventConsumer calls the same routine to resume after a lost connection.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class FileListSendClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public FileListSendClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        KCFileListActivity.accessSendFiles(activity);
    }
}
