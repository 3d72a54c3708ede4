/*
 * Pushes one file-transfer progress sample to the file-list screen: it marks the screen as
 * sending, shows the remaining-time and done/total size texts, and sets both progress bars.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListActivity;

import app.hotspot.core.AppHelper;

public class ProgressUpdateRunnable implements Runnable {

    private final FileTransferCallback callback;
    private final long done;
    private final long total;

    /**
     * Takes total before done, the reverse of the field order.
     */
    public ProgressUpdateRunnable(FileTransferCallback callback, long total, long done) {
        this.callback = callback;
        this.done = done;
        this.total = total;
    }

    @Override
    public void run() {
        KCFileListActivity.setSending(callback.activity, true);
        KCFileListActivity.getTimeText(callback.activity).setText("大约需要" + AppHelper.formatDuration(total - done));
        KCFileListActivity.getProgressText(callback.activity).setText(AppHelper.formatSize(done) + "/" + AppHelper.formatSize(total));
        // Scaled to 0–10000; for example, done 2500 of total 10000 gives 2500. A total of 0 makes
        // the float division NaN or Infinity, which the cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) ((float) done / total * 10000);
        KCFileListActivity.getProgressBar(callback.activity).setProgress(progress);
        KCFileListActivity.getFailProgressBar(callback.activity).setProgress(progress);
    }
}
