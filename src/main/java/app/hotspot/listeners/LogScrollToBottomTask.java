/*
 * Runnable that scrolls the log page's scroll view to its end, reaching that view through the
 * refresh task and its check task's owner.
 */
package app.hotspot.listeners;

import android.view.View;

public class LogScrollToBottomTask implements Runnable {
    public final LogRefreshTask refreshTask;

    public LogScrollToBottomTask(LogRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    @Override
    public void run() {
        refreshTask.checkTask.owner.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
