/*
 * Listens to events for the scan screen and acts only on code 1002, whose payload string is posted
 * in a ToastRunnable to the UI thread.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCScanActivity;

import app.download.SimpleEvent;

import io.reactivex.functions.Consumer;

public class ScanEventConsumer implements Consumer {

    public final KCScanActivity activity;

    public ScanEventConsumer(KCScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        SimpleEvent event = (SimpleEvent) o;
        if (event.code == 1002) {
            final String result = (String) event.mObject;
            activity.runOnUiThread(new ToastRunnable(this, result));
            // Set on the calling thread, not inside the posted runnable.
            KCScanActivity.setConnecting(activity, false);
        }
    }
}
