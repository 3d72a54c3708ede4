/*
 * Runnable that shows the loaded log text, closes the loading dialog and posts a scroll to the
 * bottom.
 */
package app.hotspot.listeners;

public class LogRefreshTask implements Runnable {
    public final LogCheckTask checkTask;

    public LogRefreshTask(LogCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        checkTask.owner.tv_log.setText(checkTask.owner.content);
        this.checkTask.owner.dismissLoadingDialog();
        this.checkTask.owner.scrollView.post(new LogScrollToBottomTask(this));
    }
}
