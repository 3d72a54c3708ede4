package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

/**
 * The "确定" of the "中断传输" dialog: stops counting as sending, then acts like the system back key.
 */
public class FileListExitClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public FileListExitClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        KCFileListActivity.setSending(activity, false);
        activity.onBackPressed();
    }
}
