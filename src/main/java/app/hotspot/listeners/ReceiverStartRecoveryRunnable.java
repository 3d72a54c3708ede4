/*
 * Moves the activity on to its next data-recovery step when run, on whichever thread or handler
 * executes this Runnable.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

public class ReceiverStartRecoveryRunnable implements Runnable {
    private final KCFileListReceiverActivity activity;

    public ReceiverStartRecoveryRunnable(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KCFileListReceiverActivity.accessRecoverNext(activity);
    }
}
