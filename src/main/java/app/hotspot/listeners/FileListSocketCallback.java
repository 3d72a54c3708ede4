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
     * This method touches views directly, so it must be called on the main thread; onError posts
     * instead. It posts the same event 1001 as HotConnectRunnable.
     */
    @Override
    public void onConnected(Socket socket) {
        KCFileListActivity.setDialogDismissed(activity, true);
        KCFileListActivity.getRespectTitle(activity).setVisibility(View.GONE);
        KCFileListActivity.getHotTitle(activity).setText("socket成功");
        ThreadSafeEventBus.Holder.INSTANCE.postEvent(1001, "hotConnect");
    }

    @Override
    public void onError(final String message) {
        activity.runOnUiThread(new SocketErrorRunnable(this, message));
    }
}
