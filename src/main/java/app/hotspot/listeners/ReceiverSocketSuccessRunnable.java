/*
 * Sets the receiver screen's connect label to "socket成功" through the activity held by a socket
 * server task.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

public class ReceiverSocketSuccessRunnable implements Runnable {
    private final KCFileListReceiverActivity.SocketServerTask task;

    public ReceiverSocketSuccessRunnable(KCFileListReceiverActivity.SocketServerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This touches a TextView, so the runnable has to be posted to the UI thread.
        KCFileListReceiverActivity.getConnectTime(task.activity).setText("socket成功");
    }
}
