/*
 * Screen that sends the user to the system Wi-Fi picker to join the host's hotspot. It listens for
 * Wi-Fi broadcasts once AppHelper.isValidHotspotIp reports a usable address. If that holds at
 * startup the receiver is registered in initData; otherwise it is registered after returning from
 * the picker with request code 997. The wifiReceiverRegistered flag prevents a second registration
 * and also gates unregistering. connectHotspot, also reachable through triggerConnectHotspot,
 * opens the SocketManager client with a HotspotSocketCallback, and onDestroy closes that client.
 */
package com.weltavel.evdavik.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavel.evdavik.receiver.WifiBroadcaseReceiver;
import com.halo.huanji.R;

import app.hotspot.listeners.HotspotSocketCallback;
import app.hotspot.listeners.HotspotWifiReceiver;
import app.download.SocketManager;
import app.hotspot.core.AppHelper;

public class KCConnectHotspotAcivity extends KCBaseActivity implements View.OnClickListener {

    public TextView hotspotMsgView;
    public TextView startHotspotButton;
    public TextView tv_titleBar_title;
    public ImageView iv_titleBar_left;

    public boolean wifiReceiverRegistered;
    /**
     * Matched in onActivityResult to recognize a return from the Wi-Fi picker.
     */
    public int requestCode = 997;

    /**
     * Created during field initialization with a reference to this activity.
     */
    public WifiBroadcaseReceiver wifiReceiver = new HotspotWifiReceiver(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_connect_hotspo;
    }

    @Override
    public void initData() {
        // Without a valid hotspot address, registration waits for the picker result.
        if (AppHelper.isValidHotspotIp()) {
            wifiReceiverRegistered = true;
            registerWifiReceiver();
        }
    }

    @Override
    public void bindListeners() {
        iv_titleBar_left.setOnClickListener(this);
        startHotspotButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Tints the status bar after the base onCreate has already made it transparent.
        AppHelper.setStatusBarTint(this);
        tv_titleBar_title = findViewById(R.id.tv_titleBar_title);
        iv_titleBar_left = findViewById(R.id.iv_titleBar_left);
        hotspotMsgView = findViewById(R.id.hotspot_msg);
        startHotspotButton = findViewById(R.id.kc_but_start_hotspot);
        tv_titleBar_title.setText("连接热点");
        hotspotMsgView.setText("点击“去连接”>进入“设置页面“>打开\"无线局域网\" >连接新机热点");

    }

    @Override
    public void initServices() {

    }

    public final void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);            // WIFI开关状态
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);        // 扫描完成的广播。 当扫描结束后才能够获取扫描到WIFI的列表
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);            // 网络状态变化广播
        registerReceiver(wifiReceiver, filter);        // 注册广播
    }

    public final void connectHotspot() {
        SocketManager.getInstance().connectToHost("", new HotspotSocketCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Whether the picker was confirmed or cancelled, only the address
        // check and the flag decide, so the receiver registers at most once.
        if (requestCode == this.requestCode && AppHelper.isValidHotspotIp() && !wifiReceiverRegistered) {
            wifiReceiverRegistered = true;
            registerWifiReceiver();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBar_left) {
            finish();
        } else if (v.getId() == R.id.kc_but_start_hotspot) {
            Intent wifiSettingsIntent = new Intent();
            // Opens the system Wi-Fi picker for a result, so onActivityResult gets a chance to
            // register the receiver.
            wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivityForResult(wifiSettingsIntent, requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called on every destroy, even if connectHotspot never ran.
        SocketManager.getInstance().closeClient();
        if (wifiReceiverRegistered && wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * Static entry point that lets other classes start the socket connection through an activity
     * reference.
     */
    public static void triggerConnectHotspot(KCConnectHotspotAcivity activity) {
        activity.connectHotspot();
    }
}
