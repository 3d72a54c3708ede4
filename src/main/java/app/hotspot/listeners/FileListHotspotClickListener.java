/*
 * Starts reconnecting the file list screen to the sending hotspot. It requires Wi-Fi to be on,
 * shows the hotspot dialog and then hands a 3-second polling stream to HotspotConnectObserver,
 * which does the scanning and joining.
 */
package app.hotspot.listeners;

import android.view.View;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCFileListActivity;

import app.hotspot.core.AppHelper;
import app.download.wifi.ClientHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class FileListHotspotClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;

    public FileListHotspotClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new connector is made for each click, and the observer reuses it on every tick.
        ClientHelper wifiConnector = new ClientHelper(activity);

        // With Wi-Fi off it only asks for Wi-Fi and returns, so the user must tap again once Wi-Fi
        // is up.
        if (!AppHelper.isWifiEnabled(activity)) {
            Toast.makeText(activity, "请先打开wifi", Toast.LENGTH_SHORT).show();
            AppHelper.openWifi(activity);
            return;
        }

        KCFileListActivity.showHotspotDialog(activity);

        // interval waits one full period before its first tick, so the first attempt comes after 3
        // seconds; ticks are delivered on the main thread.
        Observable.interval(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HotspotConnectObserver(this, wifiConnector));
    }
}
