/*
 * Shows a given message as a short toast on the activity held by a FileTransferEventConsumer; it
 * must run on the UI thread.
 */
package app.hotspot.listeners;

import android.widget.Toast;

public class ErrorToastRunnable implements Runnable {

    private final FileTransferEventConsumer callback;
    private final String message;

    public ErrorToastRunnable(FileTransferEventConsumer callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity, message, Toast.LENGTH_SHORT).show();
    }
}
