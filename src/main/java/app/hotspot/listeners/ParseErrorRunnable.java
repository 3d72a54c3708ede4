/*
 * Shows a toast reporting a file parse error, with the given message appended after a fixed
 * prefix; it reads the activity from a FileTransferEventConsumer.
 */
package app.hotspot.listeners;

import android.widget.Toast;

public class ParseErrorRunnable implements Runnable {

    private final FileTransferEventConsumer callback;
    private final String message;

    public ParseErrorRunnable(FileTransferEventConsumer callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity, "文件解析错误====" + message, Toast.LENGTH_SHORT).show();
    }
}
