/*
 * Shows a short toast, using the activity held by a scan event consumer as the Context.
 */
package app.hotspot.listeners;

import android.widget.Toast;

public class ToastRunnable implements Runnable {
    private final ScanEventConsumer consumer;
    private final String content;

    public ToastRunnable(ScanEventConsumer consumer, String content) {
        this.consumer = consumer;
        this.content = content;
    }

    @Override
    public void run() {
        // This must run on a thread with a Looper, normally the UI thread, because Toast.makeText
        // needs one.
        Toast.makeText(consumer.activity, content, Toast.LENGTH_SHORT).show();
    }
}
