/*
 * Runnable that feeds a finished DownInfo to whichever of the two adapters exists, skipping null
 * ones, and then recomputes the task progress on the activity.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.DownBussionAppActivity;
import com.weltavel.evdavik.bean.DownInfo;

// 安装完成更新器
public class InstallCompleteUpdater implements Runnable {
    public final DownBussionAppActivity owner;
    public final DownInfo downInfo;

    public InstallCompleteUpdater(DownBussionAppActivity activity, DownInfo info) {
        this.owner = activity;
        this.downInfo = info;
    }

    @Override
    public void run() {
        if (owner.listAdapter != null) {
            owner.listAdapter.updateDownloadProgress(downInfo);
        }
        if (owner.installAdapter != null) {
            owner.installAdapter.updateDownload(downInfo);
        }
        // Runs after both adapters are updated. DownloadStateUpdater leaves the task progress
        // untouched.
        DownBussionAppActivity.updateTaskProgress(owner);
    }
}
