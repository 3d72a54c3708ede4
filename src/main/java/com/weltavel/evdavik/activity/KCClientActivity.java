/*
 * Client screen that joins a hotspot and sends an image or a list of files to the gateway address
 * through FileSenderService. Startup registers a Wi-Fi broadcast receiver, finds the views,
 * attaches listener objects that each hold this activity, and binds the sender service.
 * onActivityResult handles three results: request 999 resolves a picked image URI to a file path
 * and sends that file, and 1999 sends a chosen file list. Any other code is treated as a scanner
 * result whose text names the network to join. State lives in public fields, and the static
 * getters and setters let the listener classes read and change them. onDestroy unregisters the
 * receiver, detaches the transfer listener and unbinds.
 */
package com.weltavel.evdavik.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.receiver.WifiBroadcaseReceiver;
import com.weltavel.evdavik.service.FileSenderService;
import com.halo.huanji.R;

import app.hotspot.listeners.ClientFileListClickListener;
import app.hotspot.listeners.ClientHotspotClickListener;
import app.hotspot.listeners.ClientDisconnectNoOpClickListener;
import app.hotspot.listeners.ClientNoOpClickListener;
import app.hotspot.core.listeners.ClientSendImageClickListener;
import app.hotspot.listeners.ClientServiceConnection;
import app.hotspot.listeners.ClientConnectNoOpClickListener;
import app.hotspot.listeners.ClientTransferListener;
import app.hotspot.listeners.ClientWifiReceiver;
import app.download.DebugLog;
import app.download.wifi.ClientHelper;
import app.hotspot.core.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KCClientActivity extends KCBaseActivity {


    /**
     * Returned by getScanResults. Nothing in this class adds to it; onActivityResult fills a local
     * list of the same name instead.
     */
    public List<ScanResult> scanResults = new ArrayList<>();


    public ClientHelper clientHelper;

    /**
     * Created during field initialization with a reference to this activity, before any view
     * exists.
     */
    public WifiBroadcaseReceiver wifiReceiver = new ClientWifiReceiver(this);
    /**
     * Set just before registration, so onDestroy unregisters only a receiver that was registered.
     */
    public boolean wifiReceiverRegistered;


    /**
     * Holds the last resolved image path. It becomes null or empty when resolution fails.
     */
    public String imagePath = "";
    /**
     * Assigned only through setSenderService. onDestroy uses it to clear the transfer listener.
     */
    public FileSenderService senderService;
    /**
     * Text read from the "SCAN_RESULT" extra and passed as the network name to connectTo.
     */
    public String scanResult;
    /**
     * Read and written only through the static accessors.
     */
    public boolean connected;

    public TextView msgView;
    public TextView ipView;


    public ServiceConnection serviceConnection = new ClientServiceConnection(this);
    /**
     * Set before bindService is called, whatever its outcome, and checked by onDestroy before
     * unbinding.
     */
    public boolean serviceBound;


    /**
     * Exposed through getSenderCallback.
     */
    public FileSenderService.TransferListener senderCallback = new ClientTransferListener(this);

    // 界面控件
    public Button sendTextButton;        // 发送文本
    public Button sendImageButton;        // 发送图片
    public Button connectButton;        // 连接某个热点
    public Button disconnectButton;    // 断开连接各个热点
    public Button ipConnectButton;        // 通过IP连接
    public Button sendListButton;        // 发送文件列表

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_client;
    }

    @Override
    public void initData() {
        // The helper exists before the receiver is registered.
        clientHelper = new ClientHelper(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);            // WIFI开关状态
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);        // 扫描完成的广播。 当扫描结束后才能够获取扫描到WIFI的列表
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);            // 网络状态变化广播
        wifiReceiverRegistered = true;
        // An unhandled registerReceiver delivers on the main thread, so onReceive cannot run until
        // onCreate, including initView, has returned.
        registerReceiver(wifiReceiver, filter);        // 注册广播
    }


    @Override
    public void bindListeners() {
        // Each listener gets this activity and works through its fields and static accessors.
        sendTextButton.setOnClickListener(new ClientNoOpClickListener(this));
        connectButton.setOnClickListener(new ClientConnectNoOpClickListener(this));
        disconnectButton.setOnClickListener(new ClientDisconnectNoOpClickListener(this));
        ipConnectButton.setOnClickListener(new ClientHotspotClickListener(this));
        sendImageButton.setOnClickListener(new ClientSendImageClickListener(this));
        sendListButton.setOnClickListener(new ClientFileListClickListener(this));
    }

    @Override
    public void initView() {
        // These fields must be filled here because bindListeners runs right after and dereferences
        // every button.
        ipView = findViewById(R.id.tv_client_ip);
        msgView = findViewById(R.id.tv_client_msg);
        sendTextButton = findViewById(R.id.btn_client_send);
        sendImageButton = findViewById(R.id.btn_client_send_img);
        sendListButton = findViewById(R.id.btn_client_send_list);
        connectButton = findViewById(R.id.btn_client_connect);
        disconnectButton = findViewById(R.id.btn_client_disconnect);
        ipConnectButton = findViewById(R.id.btn_client_ipConnect);
    }

    @Override
    public void initServices() {
        serviceBound = true;
        bindToService(FileSenderService.class, serviceConnection);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 is the image pick. Any failure to get a path shows the same toast and
        // returns.
        if (requestCode == 999) {    // 获取图片
            String imgPath = null;
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    Toast.makeText(this, "图片获取异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (data.getData() == null) {
                    Toast.makeText(this, "图片获取异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = data.getData();
                // From KitKat on, picker results may be document URIs, and each provider encodes
                // its ID differently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (DocumentsContract.isDocumentUri(this, uri)) {
                        String docId = DocumentsContract.getDocumentId(uri);
                        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            // A media document ID has the form type:number, for example
                            // "image:42". That gives "42", which is then queried with _ID=?
                            // against external images.
                            String id = docId.split(":")[1];
                            String selection = MediaStore.Images.Media._ID + "=?";
                            imgPath = AppHelper.getFilePathFromUri(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[]{id});
                        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            // Newer downloads providers give "raw:<path>" or other non-numeric IDs;
                            // only a numeric ID is a row of public_downloads.
                            if (docId.startsWith("raw:")) {
                                // For example, "raw:/sdcard/Download/a.jpg" gives
                                // "/sdcard/Download/a.jpg".
                                imgPath = docId.substring(4);
                            } else if (TextUtils.isDigitsOnly(docId)) {
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                imgPath = AppHelper.getFilePathFromUri(this, contentUri, null, null);
                            }
                        }
                    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                        imgPath = AppHelper.getFilePathFromUri(this, uri, null, null);
                    } else if ("file".equals(uri.getScheme())) {
                        imgPath = uri.getPath();
                    }
                } else {
                    imgPath = AppHelper.getFilePathFromUri(this, uri, null, null);
                }
                // The field is assigned even when imgPath is null. TextUtils.isEmpty treats null
                // as empty.
                imagePath = imgPath;
                if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(this, "图片获取异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                DebugLog.printLog("json", imagePath);
                File file = new File(imagePath);
                // A path that does not exist on disk is skipped with no message.
                if (file.exists()) {
                    FileTransferBean fileTransferBean = new FileTransferBean(file);
                    DebugLog.printLog("KCClient", "待发送的文件：" + fileTransferBean);
                    // Files always go to the Wi-Fi gateway address, which is the hotspot host.
                    FileSenderService.sendFile(KCClientActivity.this, fileTransferBean, AppHelper.getGatewayIp(KCClientActivity.this));
                }
            }
        } else if (requestCode == 1999) {
            if (resultCode == RESULT_OK) {
                // The checked files arrive as a parcelable list under the "data" extra. data is
                // not null-checked on this path.
                ArrayList checkedFileModels = data.getParcelableArrayListExtra("data");
                DebugLog.printLog("KCClient", "待发送的文件：" + checkedFileModels);
                FileSenderService.sendFileList(KCClientActivity.this, checkedFileModels, AppHelper.getGatewayIp(KCClientActivity.this));
            }
        } else {
            // Any other request code that returns OK with extras is treated as a scanner result.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    scanResult = bundle.getString("SCAN_RESULT");
                    Log.e("KCClient", scanResult);
                    // This local hides the scanResults field, so the field is left unchanged.
                    List<ScanResult> scanResults = null;
                    try {
                        // If the scan is interrupted the list stays null, and connectTo still
                        // receives it.
                        scanResults = clientHelper.scanWifiList();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Joins the scanned network name with a fixed password, using the fresh scan
                    // list.
                    clientHelper.connectTo(scanResult, "hotspot-password-placeholder", scanResults);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // super runs first, so the base class dismisses the dialogs and pops the stack before this
        // cleanup.
        super.onDestroy();
        // The field is nulled after unregistering, so a second pass does not unregister twice. An
        // instance finished in onCreate never registered it.
        if (wifiReceiverRegistered && wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);// 解绑广播
            wifiReceiver = null;
        }
        if (senderService != null) {
            // The listener is cleared before unbinding, so the service no longer calls back into
            // this destroyed activity. Unbinding happens whenever initServices bound, connected or
            // not.
            senderService.setTransferListener(null);
        }
        // An instance finished in onCreate never ran initServices, so it leaves this flag false
        // and skips the unbind.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }


    /**
     * The static accessors let the listener classes reach fields through a passed activity. This
     * one returns the live list, not a copy.
     */
    public static List getScanResults(KCClientActivity activity) {
        return activity.scanResults;
    }

    public static ClientHelper getClientHelper(KCClientActivity activity) {
        return activity.clientHelper;
    }

    public static ServiceConnection getServiceConnection(KCClientActivity activity) {
        return activity.serviceConnection;
    }

    public static String getScanResult(KCClientActivity activity) {
        return activity.scanResult;
    }

    public static boolean isConnected(KCClientActivity activity) {
        return activity.connected;
    }


    public static TextView getMsgView(KCClientActivity activity) {
        return activity.msgView;
    }

    public static TextView getIpView(KCClientActivity activity) {
        return activity.ipView;
    }

    public static FileSenderService getSenderService(KCClientActivity activity) {
        return activity.senderService;
    }

    /**
     * Returns value unchanged and ignores activity.
     */
    public static String echoString(KCClientActivity activity, String value) {
        return value;
    }

    /**
     * Each setter writes the field and returns the value written, so a caller can use the
     * assignment inside an expression.
     */
    public static String setScanResult(KCClientActivity activity, String value) {
        activity.scanResult = value;
        return value;
    }

    public static boolean setConnected(KCClientActivity activity, boolean value) {
        activity.connected = value;
        return value;
    }

    public static FileSenderService setSenderService(KCClientActivity activity, FileSenderService service) {
        activity.senderService = service;
        return service;
    }

    public static FileSenderService.TransferListener getSenderCallback(KCClientActivity activity) {
        return activity.senderCallback;
    }
}
