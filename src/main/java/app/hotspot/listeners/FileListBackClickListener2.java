package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

/**
 * Another back handler; clicking it acts like the system back key.
 */
public class FileListBackClickListener2 implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public FileListBackClickListener2(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
