/*
 * Runnable that refreshes the receiver's transfer panel from a received byte count and a total
 * byte count. It marks the activity as transferring, sets the remaining-time and size texts, and
 * sets both progress bars to the same value.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.hotspot.core.AppHelper;

// 传输进度更新任务
public class TransferProgressUpdateTask implements Runnable {
    public final KCFileListReceiverActivity owner;
    public final long totalSize; // 总文件大小
    public final long receivedSize; // 已接收大小

    public TransferProgressUpdateTask(KCFileListReceiverActivity activity, long totalSize, long receivedSize) {
        this.owner = activity;
        this.totalSize = totalSize;
        this.receivedSize = receivedSize;
    }

    @Override
    public void run() {
        KCFileListReceiverActivity.setTransferring(owner, true);
        // 更新剩余时间显示
        KCFileListReceiverActivity.getSendTime(owner).setText(
                "大约需要" + AppHelper.formatDuration(totalSize - receivedSize)
        );
        // 更新进度文本（已接收/总大小）
        KCFileListReceiverActivity.getSendProgress(owner).setText(
                AppHelper.formatSize(receivedSize) + "/" + AppHelper.formatSize(totalSize)
        );
        // 计算进度（按10000比例）
        int progress = (int) ((((float) receivedSize) / ((float) totalSize)) * 10000.0f);
        // The ratio is scaled to 0–10000, so 250 of 1000 bytes gives 2500. Anything under 100 is
        // raised to 100, so 5 of 1000 bytes still shows 100. Both sizes at 0 give NaN, which casts
        // to 0 and also becomes 100.
        if (progress < 100) {
            progress = 100;
        }
        KCFileListReceiverActivity.getProgressBar(owner).setProgress(progress);
        KCFileListReceiverActivity.getFailProgressBar(owner).setProgress(progress);
    }
}
