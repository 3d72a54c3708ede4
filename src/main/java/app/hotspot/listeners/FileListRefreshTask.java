/*
 * Runs on the UI thread after FileListLoadTask finishes. It redraws the list, recomputes the
 * total, reveals the select-all button and dismisses the loading dialog.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class FileListRefreshTask implements Runnable {
    public final FileListLoadTask loadTask;
    
    public FileListRefreshTask(FileListLoadTask loadTask) {
        this.loadTask = loadTask;
    }
    
    @Override
    public void run() {
        KCFileListActivity.getListAdapter(loadTask.activity).notifyDataSetChanged();
        KCFileListActivity.updateTotalSize(loadTask.activity);
        // The select-all button is shown only once data has been loaded.
        KCFileListActivity.getSelectAllButton(loadTask.activity).setVisibility(View.VISIBLE);
        loadTask.activity.dismissLoadingDialog();
    }
}
