package app.hotspot.listeners;

import com.weltavel.evdavik.activity.LogCheckActivity;

public class LogRefreshTask implements Runnable {
    public final LogCheckTask checkTask;

    public LogRefreshTask(LogCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        // The text is set before loading is dismissed, so the dialog closes over filled content.
        LogCheckActivity.getLogView(checkTask.owner).setText(LogCheckActivity.getContent(checkTask.owner));
        this.checkTask.owner.dismissLoading();
        // The scroll is posted to the scroll view so it runs after the new text is laid out, not
        // against the old height.
        LogCheckActivity.getScrollView(this.checkTask.owner).post(new LogScrollToBottomTask(this));
    }
}
