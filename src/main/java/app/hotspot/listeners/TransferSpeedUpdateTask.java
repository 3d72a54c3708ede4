/*
 * Runnable that shows the average transfer speed on the receiver screen, formatted as a size by
 * AppHelper.formatSize with a per-second suffix.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.hotspot.core.AppHelper;

// 传输速度更新任务
public class TransferSpeedUpdateTask implements Runnable {
    public final KCFileListReceiverActivity owner;
    public final long aveSpeed; // 平均速度

    public TransferSpeedUpdateTask(KCFileListReceiverActivity activity, long aveSpeed) {
        this.owner = activity;
        this.aveSpeed = aveSpeed;
    }

    @Override
    public void run() {
        // 格式化速度显示
        KCFileListReceiverActivity.getSendSpeed(owner).setText(AppHelper.formatSize(aveSpeed) + "/s");
    }
}
