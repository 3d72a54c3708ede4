/*
 * Runs on the UI thread after ScanSocketCallback's socket connects. It always broadcasts event
 * 1001 and clears the scan screen's connecting flag, but opens KCFileListActivity only when the
 * scan screen is still on top of the activity stack.
 */
package app.hotspot.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.activity.KCScanActivity;

import app.download.ActivityStackManager;
import app.download.ThreadSafeEventBus;

public class HotConnectRunnable implements Runnable {

    private final ScanSocketCallback callback;

    public HotConnectRunnable(ScanSocketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Read before the event is posted, so the check below sees the stack as it was when this
        // started.
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.postEvent(1001, "hotConnect");
        KCScanActivity.setConnecting(callback.activity, false);
        if (currentActivity instanceof KCScanActivity) {
            Toast.makeText(callback.activity, "连接上了", Toast.LENGTH_SHORT).show();
            Log.e("fffff", "===startactivity===");
            Intent intent = new Intent(callback.activity, KCFileListActivity.class);
            // With no hotspot entity the file list starts without the ssid and paw extras.
            if (KCScanActivity.getHotspot(callback.activity) != null) {
                intent.putExtra("ssid", KCScanActivity.getHotspot(callback.activity).getSsid());
                intent.putExtra("paw", KCScanActivity.getHotspot(callback.activity).getPaw());
            }
            callback.activity.startActivity(intent);
        }
    }
}
