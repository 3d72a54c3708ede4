/*
 * Runnable that pushes one DownInfo update to whichever of the activity's two adapters exists. A
 * null adapter, meaning that list was never built in onComplete of the app-list observer, is
 * skipped.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.DownBussionAppActivity;
import com.weltavel.evdavik.bean.DownInfo;

// 下载状态更新器
public class DownloadStateUpdater implements Runnable {
    public final DownBussionAppActivity owner;
    public final DownInfo downInfo;

    public DownloadStateUpdater(DownBussionAppActivity activity, DownInfo info) {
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
    }
}
