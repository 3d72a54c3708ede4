/*
 * Marks the file-list screen's title as a socket failure after FileListSocketCallback reports an
 * error and posts this to the UI thread.
 */
package app.hotspot.listeners;

import android.app.Activity;
import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListActivity;

import app.download.ActivityStackManager;

public class SocketErrorRunnable implements Runnable {

    private final FileListSocketCallback callback;
    private final String message;

    public SocketErrorRunnable(FileListSocketCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        // Unless the file-list screen is on top, the error is dropped without even being logged.
        if (currentActivity instanceof KCFileListActivity) {
            Log.e("fffff", "====socketError====" + message);
            KCFileListActivity.getHotTitle(callback.activity).setText("socket失败");
        }
    }
}
