package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListActivity;

/**
 * Sleeps, rebuilds the file type list, then hands the redraw to the UI thread.
 */
public class FileListLoadTask implements Runnable {
    public final KCFileListActivity activity;
    
    public FileListLoadTask(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        // Cleared before the loaders run, so a repeat load starts from an empty list.
        KCFileListActivity.getFileTypeList(activity).clear();
        KCFileListActivity.runLoadAppData(activity);
        KCFileListActivity.runLoadContactData(activity);
        KCFileListActivity.runLoadCallData(activity);
        KCFileListActivity.runLoadSmsData(activity);
        KCFileListActivity.runLoadPhotoData(activity);
        KCFileListActivity.runLoadMusicData(activity);
        KCFileListActivity.runLoadVideoData(activity);
        KCFileListActivity.runLoadCalendarData(activity);
        
        // Adapter and views may only be touched on the UI thread, hence the post.
        activity.runOnUiThread(new FileListRefreshTask(this));
    }
}
