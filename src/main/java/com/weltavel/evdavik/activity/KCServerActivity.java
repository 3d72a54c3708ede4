package com.weltavel.evdavik.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltavel.evdavik.bean.FileTransferListBean;
import com.weltavel.evdavik.receiver.HotSpotBroadcaseReceiver;
import com.weltavel.evdavik.service.FileReceiverService;
import com.weltavel.evdavik.widgets.recyclerview.WrapContentLinearLayoutManager;
import com.halo.huanji.R;

import app.evdavik.adapter.SendingFileListAdapter;
import app.hotspot.core.AppHelper;
import app.hotspot.listeners.HotspotStateReceiver;
import app.hotspot.listeners.ServerStartReceiveClickListener;
import app.hotspot.listeners.ServerNoOpClickListener;
import app.hotspot.listeners.ServerConnectNoOpClickListener;
import app.hotspot.listeners.ServerReceiverCallback;
import app.hotspot.listeners.ServerServiceConnection;
import app.hotspot.listeners.ServerCheckHotspotClickListener;
import app.hotspot.listeners.ServerStatusHandler;
import app.hotspot.listeners.ServerOpenHotspotClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Server side of the transfer, twin of KCClientActivity. It opens the hotspot, binds
 * FileReceiverService, which receives the file list on port 8585 and reports to receiverCallback.
 */
public class KCServerActivity extends KCBaseActivity {

    public List<FileTransferListBean> fileList = new ArrayList<>();
    public SendingFileListAdapter fileListAdapter;

    /**
     * Set by HotspotStateReceiver once the hotspot is on, so its text is shown only once.
     */
    public boolean transferring;

    /**
     * Binding is asynchronous, so receiverService stays null until the connection callback sets it.
     */
    public FileReceiverService receiverService;
    public ServiceConnection serviceConnection = new ServerServiceConnection(this);
    public boolean serviceBound;
    public FileReceiverService.FileReceiverCallback receiverCallback = new ServerReceiverCallback(this);

    /**
     * The receiver is registered in initData and unregistered in onDestroy.
     */
    public HotSpotBroadcaseReceiver hotspotReceiver = new HotspotStateReceiver(this);
    public boolean hotspotReceiverRegistered;

    // what 0: obj is shown in the server text
    public Handler statusHandler = new ServerStatusHandler(this);

    // 界面控件
    public TextView msgView;
    public TextView ipView;
    public TextView sizeView;
    public TextView speedView;
    public TextView serverView;
    public ProgressBar progressBar;
    public RecyclerView fileListView;
    public Button checkHotspotButton;  // 检查热点
    public Button openHotspotButton;   // 开启热点
    public Button startReceiveButton;  // 开启接收
    public Button sendButton;
    public Button connectButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_server;
    }

    @Override
    public void initData() {
        fileListAdapter = new SendingFileListAdapter(this, fileList);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");          // 热点开关状态
        hotspotReceiverRegistered = true;
        registerReceiver(hotspotReceiver, filter);
    }

    @Override
    public void bindListeners() {
        checkHotspotButton.setOnClickListener(new ServerCheckHotspotClickListener(this));
        openHotspotButton.setOnClickListener(new ServerOpenHotspotClickListener(this));
        startReceiveButton.setOnClickListener(new ServerStartReceiveClickListener(this));
        sendButton.setOnClickListener(new ServerNoOpClickListener(this));
        connectButton.setOnClickListener(new ServerConnectNoOpClickListener(this));
    }

    @Override
    public void initView() {
        msgView = findViewById(R.id.tv_server_msg);
        ipView = findViewById(R.id.tv_server_ip);
        sizeView = findViewById(R.id.tv_server_size);
        speedView = findViewById(R.id.tv_server_speed);
        serverView = findViewById(R.id.tv_server_text);
        progressBar = findViewById(R.id.pb_server_progress);
        fileListView = findViewById(R.id.rv_server_file_list);
        fileListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        fileListView.setAdapter(fileListAdapter);
        checkHotspotButton = findViewById(R.id.btn_server_start);
        openHotspotButton = findViewById(R.id.btn_server_stop);
        startReceiveButton = findViewById(R.id.btn_server_close);
        sendButton = findViewById(R.id.btn_server_send);
        connectButton = findViewById(R.id.btn_server_connect);
    }

    @Override
    public void initServices() {
        serviceBound = true;
        bindToService(FileReceiverService.class, serviceConnection);
    }

    /**
     * 打开移动热点管理界面; HotspotStateReceiver reports when the hotspot is on.
     */
    public void startHotspot() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity"));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 开启接收: FileReceiverService owns port 8585, so the screen starts it rather than a socket
     * of its own.
     */
    public final void startServer() {
        FileReceiverService.startReceiveService(this);
    }

    public final void showStatus(String status) {
        Message message = statusHandler.obtainMessage(0, status);
        statusHandler.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second pass does not unregister twice. An
        // instance finished in onCreate never registered it.
        if (hotspotReceiverRegistered && hotspotReceiver != null) {
            unregisterReceiver(hotspotReceiver);
            hotspotReceiver = null;
        }
        if (receiverService != null) {
            // The callback is cleared before unbinding, as in KCClientActivity.
            receiverService.addCallback(null);
        }
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * The owner of ServerTransferCallback's updaters; the receiving itself runs in
     * FileReceiverService.
     */
    public static class ServerThread {
        public final KCServerActivity owner;

        public ServerThread(KCServerActivity owner) {
            this.owner = owner;
        }
    }


    /**
     * Static accessors used by the listener classes to read and write this activity's state.
     */
    public static boolean isTransferring(KCServerActivity activity) {
        return activity.transferring;
    }

    public static boolean setTransferring(KCServerActivity activity, boolean value) {
        activity.transferring = value;
        return value;
    }

    public static TextView getMsgTextView(KCServerActivity activity) {
        return activity.msgView;
    }

    public static TextView getIpTextView(KCServerActivity activity) {
        return activity.ipView;
    }

    public static TextView getSizeTextView(KCServerActivity activity) {
        return activity.sizeView;
    }

    public static TextView getSpeedTextView(KCServerActivity activity) {
        return activity.speedView;
    }

    public static TextView getServerTextView(KCServerActivity activity) {
        return activity.serverView;
    }

    public static ProgressBar getProgressBar(KCServerActivity activity) {
        return activity.progressBar;
    }

    public static List getFileList(KCServerActivity activity) {
        return activity.fileList;
    }

    public static RecyclerView.Adapter getFileListAdapter(KCServerActivity activity) {
        return activity.fileListAdapter;
    }

    public static FileReceiverService setReceiverService(KCServerActivity activity, FileReceiverService service) {
        activity.receiverService = service;
        return service;
    }

    public static FileReceiverService getReceiverService(KCServerActivity activity) {
        return activity.receiverService;
    }

    public static FileReceiverService.FileReceiverCallback getReceiverCallback(KCServerActivity activity) {
        return activity.receiverCallback;
    }

    public static ServiceConnection getServiceConnection(KCServerActivity activity) {
        return activity.serviceConnection;
    }

    /**
     * 检查热点: shows the hotspot state when it is already on, otherwise opens the hotspot settings.
     */
    public static void checkHotspot(KCServerActivity activity) {
        if (AppHelper.isWifiApEnabled(activity)) {
            activity.msgView.setText("热点已开启");
        } else {
            activity.startHotspot();
        }
    }

    public static void startServerFromStatic(KCServerActivity activity) {
        activity.startServer();
    }
}
