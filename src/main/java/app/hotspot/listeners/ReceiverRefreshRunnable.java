package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

public class ReceiverRefreshRunnable implements Runnable {
    private final KCFileListReceiverActivity activity;

    public ReceiverRefreshRunnable(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KCFileListReceiverActivity.accessRecoverNext(activity);
    }
}
