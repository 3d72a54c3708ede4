package app.hotspot.listeners;

import android.widget.TextView;

import com.weltavel.evdavik.activity.KCFileListActivity;

import app.hotspot.core.AppHelper;

public class SpeedTextUpdater implements Runnable {

    public final FileTransferCallback callback;
    public final long speed;

    public SpeedTextUpdater(FileTransferCallback callback, long speed) {
        this.callback = callback;
        this.speed = speed;
    }

    @Override
    public void run() {
        TextView speedTextView = KCFileListActivity.getSpeedText(callback.activity);
        String speedStr = AppHelper.formatSize(speed) + "/S";
        speedTextView.setText(speedStr);
    }
}
