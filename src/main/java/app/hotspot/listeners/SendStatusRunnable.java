/*
 * Maps a send status code to a file-list screen action on the UI thread: 0 starts sending, 3
 * finishes, and 4 handles a lost connection.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class SendStatusRunnable implements Runnable {

    private final FileTransferCallback callback;
    private final int code;

    public SendStatusRunnable(FileTransferCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        // Any other code, such as 1 or 2, is ignored.
        switch (code) {
            case 0:
                KCFileListActivity.startSending(callback.activity);
                break;
            case 3:
                KCFileListActivity.onSendFinished(callback.activity);
                break;
            case 4:
                Log.e("fffff", "===sendError====");
                KCFileListActivity.onConnectionLost(callback.activity);
                break;
        }
    }
}
