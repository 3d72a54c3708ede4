/*
 * Receives the outcome of a local-only hotspot request for KCStartUsingHotspotActivity. A failure
 * restarts the request a bounded number of times. A start stores the reservation, keeps it alive
 * on a daemon thread and shows its SSID and password. A stop clears the activity's reservation.
 */
package app.hotspot.listeners;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.weltavel.evdavik.activity.KCStartUsingHotspotActivity;

import app.hotspot.core.AppHelper;
import app.download.KeepAliveThread;

// 热点回调（对应LocalOnlyHotspotCallback）
public class HotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
    public final KCStartUsingHotspotActivity owner;

    public HotspotCallback(KCStartUsingHotspotActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onFailed(int reason) {
        super.onFailed(reason);
        // The check reads retryCount before it is incremented, so the last restart happens when
        // the count equals 3. After that, displayHotspotInfo gets the url with an empty SSID and
        // password.
        if (owner.retryCount <= 3) {
            owner.startLocalOnlyHotspot(); // 重试启动热点
            owner.retryCount++;
        } else {
            // 重试次数用尽，不带热点信息显示
            owner.displayHotspotInfo(owner.url, "", "");
        }
        Log.e("fffff", "onFailed222222222222222" + reason);
    }

    @Override
    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
        super.onStarted(reservation);
        owner.hotspotReservation = reservation;
        AppHelper.hotspotReservation = owner.hotspotReservation; // 保存全局热点预约

        // 提取热点SSID和密码
        String ssid = reservation.getWifiConfiguration().SSID;
        String password = reservation.getWifiConfiguration().preSharedKey;

        // 启动热点保活线程
        KeepAliveThread keepAliveThread = new KeepAliveThread(reservation);
        // As a daemon, this thread does not keep the process running on its own.
        keepAliveThread.setDaemon(true);
        keepAliveThread.start();

        // 更新连接信息（SSID+密码）
        owner.displayHotspotInfo("", ssid, password);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.e("fffff", "222222222222222");
        owner.hotspotReservation = null;
    }
}
