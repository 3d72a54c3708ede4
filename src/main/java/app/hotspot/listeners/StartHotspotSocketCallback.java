/*
 * Socket listener for the hotspot start screen. Both callbacks move to the UI thread, and the
 * top-activity check runs inside the posted task. A late connection or error therefore opens no
 * page and shows no toast once another screen is on top.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;
import com.weltavel.evdavik.activity.KCStartUsingHotspotActivity;

import app.download.ActivityStackManager;
import app.download.DebugLog;
import app.download.SocketManager;

import java.net.Socket;

// Socket连接回调
public class StartHotspotSocketCallback implements SocketManager.SocketListener {
    public final KCStartUsingHotspotActivity owner;

    public StartHotspotSocketCallback(KCStartUsingHotspotActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onConnected(Socket socket) {
        owner.runOnUiThread(() -> { // 主线程操作UI
            // 当前在热点页面时跳转到接收列表页面
            if (ActivityStackManager.getInstance().getTopActivity() instanceof KCStartUsingHotspotActivity) {
                DebugLog.printLog("receptionSocket", "receptionSocketisSocket");
                Toast.makeText(owner, "连接上了", Toast.LENGTH_SHORT).show();
                // Opens the receiver file list. The hotspot activity itself is not finished here.
                owner.startActivity(new Intent(owner, KCFileListReceiverActivity.class)); // 跳转接收列表
            }
        });
    }

    @Override
    public void onError(String error) {
        owner.runOnUiThread(() -> {
            if (ActivityStackManager.getInstance().getTopActivity() instanceof KCStartUsingHotspotActivity) {
                Toast.makeText(owner, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
