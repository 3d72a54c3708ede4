/*
 * Rebuilds the list of transferable data categories on the thread that runs it, then posts
 * FileListRefreshTask to the UI thread to redraw.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class FileListLoadTask implements Runnable {
    public final KCFileListActivity activity;
    
    public FileListLoadTask(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // A short pause before loading; an interrupt is only printed and loading goes on.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        // The list is cleared first so a reload replaces the old rows instead of adding to them;
        // the loaders then run in this fixed order.
        KCFileListActivity.getFileTypeList(activity).clear();
        KCFileListActivity.accessLoadAppData(activity);
        KCFileListActivity.accessLoadContactData(activity);
        KCFileListActivity.accessLoadCallData(activity);
        KCFileListActivity.accessLoadSmsData(activity);
        KCFileListActivity.accessLoadPhotoData(activity);
        KCFileListActivity.accessLoadMusicData(activity);
        KCFileListActivity.accessLoadVideoData(activity);
        KCFileListActivity.accessLoadCalendarData(activity);
        
        // Adapter and view updates must happen on the UI thread, hence the post.
        activity.runOnUiThread(new FileListRefreshTask(this));
    }
}
