package app.hotspot.listeners;

import android.widget.Toast;

public class ToastRunnable implements Runnable {
    private final ScanResultConsumer consumer;
    private final String content;

    public ToastRunnable(ScanResultConsumer consumer, String content) {
        this.consumer = consumer;
        this.content = content;
    }

    @Override
    public void run() {
        Toast.makeText(consumer.activity, content, Toast.LENGTH_SHORT).show();
    }
}
