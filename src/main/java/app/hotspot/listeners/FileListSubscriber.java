/*
 * Observes a stream on the file-list screen and, on each emission, refreshes the status title with
 * the current WiFi SSID and whether SocketManager holds a client socket. The emitted value itself
 * is not read. The subscription handle is stored on the activity, and an error cancels through the
 * activity.
 */
package app.hotspot.listeners;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

import app.download.SocketManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FileListSubscriber implements Observer {

    private final KCFileListActivity activity;

    public FileListSubscriber(KCFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Hands the subscription to the activity so it can dispose of the stream later.
        KCFileListActivity.setConnectDisposable(activity, s);
    }

    @Override
    public void onNext(Object o) {
        KCFileListActivity.getHotTitle(activity).setVisibility(View.VISIBLE);
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String connectedSSID = "";
        if (connectionInfo != null) {
            // WifiManager reports SSIDs in double quotes, so "\"Room\"" becomes Room; with no
            // connection info the SSID stays empty.
            connectedSSID = connectionInfo.getSSID().replaceAll("\"", "");
        }
        Log.e("fffff", "====connectedSSID=====" + connectedSSID);
        String socketStatus = "";
        if (SocketManager.getInstance().clientSocket == null) {
            socketStatus = "socket失败";
        } else {
            // The reconnect prompt is hidden only on success; a null socket leaves its visibility
            // unchanged.
            KCFileListActivity.getReconnectTitle(activity).setVisibility(View.GONE);
            socketStatus = "socket成功";
        }
        KCFileListActivity.getHotTitle(activity).setText(connectedSSID + "\n" + socketStatus);
    }

    @Override
    public void onError(Throwable t) {
        activity.cancel();
        Log.e("fffff", "====onError====" + t.toString());
    }

    @Override
    public void onComplete() {
        Log.e("fffff", "====onComplete====");
    }
}
