package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

import java.net.Socket;

import app.download.SocketManager;
import app.download.ThreadSafeEventBus;

/**
 * Socket listener for the file-list screen.
 */
public class FileListSocketCallback implements SocketManager.SocketListener {

    protected final KCFileListActivity activity;

    public FileListSocketCallback(KCFileListActivity activity) {
        this.activity = activity;
    }

    /**
     * Called on the connect worker thread, so the view changes and the event 1001 (whose consumer
     * resends and touches views) are posted to the UI thread, as HotConnectRunnable does.
     */
    @Override
    public void onConnected(Socket socket) {
        KCFileListActivity.setDialogDismissed(activity, true);
        activity.runOnUiThread(() -> {
            KCFileListActivity.getReconnectTitle(activity).setVisibility(View.GONE);
            KCFileListActivity.getHotTitle(activity).setText("socket成功");
            ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.postEvent(1001, "hotConnect");
        });
    }

    @Override
    public void onError(final String message) {
        activity.runOnUiThread(new SocketErrorRunnable(this, message));
    }
}
