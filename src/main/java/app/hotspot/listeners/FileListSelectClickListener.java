/*
 * Click handler on the file-list screen that returns to KCSelectActivity by popping the activity
 * stack down to it through ActivityStackManager.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.activity.KCSelectActivity;

import app.download.ActivityStackManager;

public class FileListSelectClickListener implements View.OnClickListener {

    public FileListSelectClickListener(KCFileListActivity activity) {
    }

    @Override
    public void onClick(View v) {
        ActivityStackManager.getInstance().popToActivity(KCSelectActivity.class);
    }
}
