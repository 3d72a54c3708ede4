/*
 * Drives the periodic reconnect started by FileListHotspotClickListener. Each tick rebuilds the
 * target hotspot from the activity's intent extras and scans for it. Once the hotspot is seen, the
 * observer either reuses the current Wi-Fi link or joins with ClientHelper, then asks the activity
 * to connect. The Disposable goes to the activity on subscribe, and the found, error and complete
 * paths all call the activity's cancel.
 */
package app.hotspot.listeners;

import android.net.wifi.ScanResult;
import android.util.Log;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.bean.HotspotEntity;

import app.hotspot.core.AppHelper;
import app.download.wifi.ClientHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class HotspotConnectObserver implements Observer {
    public final FileListHotspotClickListener listener;
    public final ClientHelper wifiConnector;

    public HotspotConnectObserver(FileListHotspotClickListener listener, ClientHelper wifiConnector) {
        this.listener = listener;
        this.wifiConnector = wifiConnector;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Stored on the activity, since interval never ends by itself and has to be disposed from
        // outside.
        KCFileListActivity.setConnectDisposable(listener.activity, s);
    }

    @Override
    public void onNext(Object t) {
        Log.e("fffff", "====onNext====" + t);
        // A new entity is built on each tick from the "ssid" and "paw" extras the activity was
        // started with, so the target stays the same across ticks.
        KCFileListActivity.setHotspot(listener.activity, new HotspotEntity());
        KCFileListActivity.getHotspot(listener.activity).setSsid(
                listener.activity.getIntent().getStringExtra("ssid"));
        KCFileListActivity.getHotspot(listener.activity).setPaw(
                listener.activity.getIntent().getStringExtra("paw"));

        List<ScanResult> scanResults = AppHelper.getWifiScanResults(listener.activity);
        // A null or empty scan does nothing, and the next tick 3 seconds later tries again.
        if (scanResults != null && !scanResults.isEmpty()) {
            List<String> ssidNames = KCFileListActivity.accessToSsidList(listener.activity, (ArrayList<ScanResult>) scanResults);
            // The scan results are kept on the entity because the join attempt below passes them
            // to connectTo.
            KCFileListActivity.getHotspot(listener.activity).setScanResults(scanResults);

            // A hotspot missing from the scanned names is likewise retried on the next tick.
            if (ssidNames.contains(KCFileListActivity.getHotspot(listener.activity).getSsid())) {
                boolean connected = wifiConnector.isConnectedTo(
                        KCFileListActivity.getHotspot(listener.activity).getSsid());
                Log.e("fffff", "===ssid===" + KCFileListActivity.getHotspot(listener.activity).getSsid() +
                        "===wificonnect===" + connected);

                // Already on the hotspot (only the socket dropped): connect the socket again.
                if (connected) {
                    KCFileListActivity.connectTo(listener.activity, "");
                    listener.activity.cancel();
                } else {
                    boolean success = wifiConnector.connectTo(
                            KCFileListActivity.getHotspot(listener.activity).getSsid(),
                            KCFileListActivity.getHotspot(listener.activity).getPaw(),
                            KCFileListActivity.getHotspot(listener.activity).getScanResults());

                    if (success) {
                        Log.e("fffff", "====热点连接成功====");
                        // After a successful join, connectTo is called with an empty
                        // string.
                        KCFileListActivity.connectTo(listener.activity, "");
                    } else {
                        Log.e("fffff", "====热点连接失败====");
                    }
                    // cancel runs after both success and failure of connectTo.
                    listener.activity.cancel();
                }
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // An error ends polling the same way as finding the hotspot does.
        listener.activity.cancel();
        Log.e("fffff", "====onError====" + t.toString());
    }

    @Override
    public void onComplete() {
        // interval does not complete by itself, so this runs only if the source is ended some
        // other way.
        Log.e("fffff", "====onComplete====");
        listener.activity.cancel();
    }
}
