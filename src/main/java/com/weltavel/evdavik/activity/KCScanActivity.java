/*
 * Runs the scan side of the hotspot link: the CaptureHelper built in initScanner decodes a scan
 * and hands the text to onResultCallback. If the phone's current Wi-Fi SSID is already a key in
 * hotspotMap, onResultCallback goes straight to connectToHost; otherwise it requests the Wi-Fi and
 * location permissions and passes the scan text on to WifiPermissionConsumer. Shared fields such
 * as connecting, connected, hotspot, scanSubscription and progressDialog are read and written by
 * the listener objects, which is why they are public and have static accessors. Lifecycle
 * callbacks keep the scanner, the Wi-Fi broadcast receiver, the event-bus subscription and the
 * socket client in step with the activity.
 */
package com.weltavel.evdavik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.bean.HotspotEntity;
import com.weltavel.evdavik.receiver.WifiBroadcaseReceiver;
import com.halo.huanji.R;
import com.king.zxing.ViewfinderView;

import app.hotspot.core.AppHelper;
import app.hotspot.listeners.CameraPermissionConsumer;
import app.hotspot.listeners.HotspotClickListener;
import app.hotspot.listeners.HotspotSubscriber;
import app.hotspot.listeners.ScanEventConsumer;
import app.hotspot.listeners.ScanHandler;
import app.hotspot.listeners.ScanSelectClickListener;
import app.hotspot.listeners.ScanSocketCallback;
import app.hotspot.listeners.ScanTypeClickListener;
import app.hotspot.listeners.WifiPermissionConsumer;
import app.hotspot.listeners.WifiReceiver;
import app.download.ActivityStackManager;
import app.download.SimpleEvent;
import app.download.SocketManager;
import app.download.ThreadSafeEventBus;
import app.download.wifi.ClientHelper;
import ui.dialog.IosAlertDialog;
import ui.dialog.extra.LoadingDialog;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Scan screen: the decoded scan text arrives in onResultCallback, the phone joins a hotspot and a socket is
 * opened to it. The static helpers at the bottom give the listener classes, which all take this
 * activity, access to its fields and methods.
 */
public class KCScanActivity extends KCBaseActivity implements OnCaptureCallback {
    /**
     * subscription holds whichever permission request ran last, the camera one from initView or
     * the Wi-Fi one from onResultCallback, and onDestroy disposes it; scanSubscription is disposed
     * by cancel() on stop and destroy.
     */
    public Disposable subscription, scanSubscription;
    public SurfaceView surfaceView;
    public ViewfinderView viewfinderView;
    public CaptureHelper scanManager;
    public TextView cannotScanText, tv_titleBar_title;
    public boolean connected;//是否连接上热点
    /**
     * Requested in onResultCallback before joining a hotspot; if any of these is denied,
     * WifiPermissionConsumer gets false.
     */
    public static final String[] wifiPermissions = new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public HotspotEntity hotspot;
    public RelativeLayout titleBar;
    /**
     * tetherRequestCode and requestCodeHotspot both hold 998, so onActivityResult handles a result
     * under either code in its tether branch.
     */
    public int tetherRequestCode = 998, requestCodeWifi = 997, requestCodeRetry = 999, requestCodeHotspot = 998;
    public RxPermissions permissionRequest;
    public boolean connecting;//表示连接热点是否在处理中
    public LoadingDialog progressDialog;
    /**
     * Keys are compared with the connected SSID after quotes are stripped, so they must be stored
     * unquoted to match.
     */
    public Map<String, String> hotspotMap = new HashMap<>();
    public IosAlertDialog confirmDialog;
    public ImageView iv_titleBar_left;

    /**
     * Subscribed when the activity object is constructed, before onCreate. It is disposed in
     * onDestroy, so SimpleEvent posts reach ScanEventConsumer for the activity's whole lifetime.
     */
    public Disposable eventSubscription = ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.subject
            .ofType(SimpleEvent.class).onBackpressureBuffer().subscribe(new ScanEventConsumer(this));
    /**
     * ScanHandler is given this activity, so messages it handles can act on the fields above.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ScanHandler(this);
    public WifiBroadcaseReceiver wifiReceiver = new WifiReceiver(this);
    /**
     * Set to true only in initData; onDestroy checks it before unregistering so that an instance
     * that never registered the receiver does not call unregisterReceiver.
     */
    public boolean wifiReceiverRegistered;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_scan;
    }

    @Override
    public void initServices() {

    }

    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    /**
     * The scanner stays null until this runs, which is why onPause, onResume, onTouchEvent and
     * onDestroy all null-check scanManager.
     */
    public void initScanner() {
        surfaceView = findViewById(getSurfaceViewId());
        viewfinderView = findViewById(getViewfinderViewId());
        scanManager = new CaptureHelper(this, surfaceView, viewfinderView);
        scanManager.setOnCaptureCallback(this);
        scanManager.onCreate();
    }

    @Override
    public boolean onResultCallback(String result) {
        Log.e("fffff", "====onResultCallback=====" + result);
        // A missing WifiManager or WifiInfo leaves ssid empty rather than throwing.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
        String ssid = "";
        if (wifiInfo != null) {
            // getSSID returns the name wrapped in double quotes when it decodes as UTF-8, so the
            // quotes are removed before the map lookup.
            ssid = wifiInfo.getSSID().replaceAll("\"", "");
        }
        // Already on a known hotspot, so no permission round trip is needed; the scan text is not
        // used on this path.
        if (hotspotMap.containsKey(ssid)) {
            connectToHost("");
        } else {
            // The scan text travels with the consumer, so the hotspot to join can be worked out
            // once permission is granted. Both branches return true.
            subscription = permissionRequest.request(wifiPermissions).subscribe(new WifiPermissionConsumer(this, result));
        }
        return true;
    }

    /**
     * 打开移动热点管理界面
     */
    public final void openTetherSettings() {
        // The explicit component targets the system settings tether page; if starting it throws,
        // the general settings screen opens instead, under the same request code, so
        // onActivityResult runs the same checks either way.
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_MAIN);
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity");
            intent.setComponent(component);
            startActivityForResult(intent, tetherRequestCode);
        } catch (Exception e) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), tetherRequestCode);
            e.printStackTrace();
        }
    }

    /**
     * 打开WIFI管理界面
     */
    public final void openWifiPicker() {
        // Opens the system Wi-Fi picker; onActivityResult checks for requestCodeWifi and asks the
        // user to turn Wi-Fi on if openWifi fails.
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivityForResult(intent, requestCodeWifi);
    }

    /**
     * Emits a tick every second on the main thread to HotspotSubscriber together with the scan
     * text. subscribe(Observer) returns nothing here, so cancel() can only stop these ticks if a
     * Disposable has been stored through setScanSubscription.
     */
    public final void startHotspotSubscription(String result) {
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HotspotSubscriber(this, result));
    }

    /**
     * connecting acts as a guard: only the first call made while it is false connects, and later
     * calls do nothing until onStop or setConnecting resets it. Any open progress dialog is dismissed
     * before the connection starts. The IP read here goes to ScanSocketCallback, while
     * hotApIpAddress is what SocketManager connects to.
     */
    public final void connectToHost(String hotApIpAddress) {
        // Without this guard, a scan result and a listener could both open a socket to the hotspot
        // at the same time.
        if (!connecting) {
            connecting = true;
            String hotspotIp = AppHelper.getHotspotIp();
            Log.e("fffff", "====hotApIpAddress222====" + hotspotIp);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SocketManager.getInstance().connectToHost(hotApIpAddress, new ScanSocketCallback(this, hotspotIp));
        }
    }

    public void cancel() {
        // Acts only when scanSubscription is set and not yet disposed. It can be called from
        // both onStop and onDestroy.
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
        }
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        // All three Wi-Fi state, scan-result and network-state broadcasts go to the same
        // WifiReceiver.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiverRegistered = true;
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void bindListeners() {
        iv_titleBar_left.setOnClickListener(new ScanSelectClickListener(this));
        cannotScanText.setOnClickListener(new HotspotClickListener(this));
    }

    @Override
    public void initView() {
        // Finds the title-bar and link views, then asks for camera permission straight away;
        // CameraPermissionConsumer handles the answer.
        AppHelper.setStatusBarTint(this);
        tv_titleBar_title = findViewById(R.id.tv_titleBar_title);
        iv_titleBar_left = findViewById(R.id.iv_titleBar_left);
        cannotScanText = findViewById(R.id.tv_cannot_scan);
        titleBar = findViewById(R.id.kc_title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.kc_transparent));
        tv_titleBar_title.setText("连接热点");
        cannotScanText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // permissionRequest is created here and later used by onResultCallback, so this must run
        // before any scan result can arrive.
        permissionRequest = new RxPermissions(this);
        subscription = permissionRequest.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionConsumer(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After returning from tether settings, the device's own hotspot must be off before Wi-Fi
        // can join the other phone's hotspot, so that is checked first and Wi-Fi is enabled only
        // after that.
        if (requestCode == tetherRequestCode) {
            if (AppHelper.isWifiApEnabled(KCScanActivity.this)) {//hotspot未关闭
                // The last argument tells ScanTypeClickListener which dialog this is: "Hotspot"
                // here, "WIFI" for the Wi-Fi prompts below.
                showAlertDialog("关闭现有热点提示", "为了使换机过程正常进行,请先关闭现有热点!", "去关闭", "Hotspot");
            } else if (!AppHelper.openWifi(KCScanActivity.this)) {
                showAlertDialog("开启Wifi", "为了使换机过程正常进行,请先开启WIFI!", "去开启", "WIFI");
            }
        } else if (requestCode == requestCodeWifi) {
            if (!AppHelper.openWifi(KCScanActivity.this)) {
                showAlertDialog("开启Wifi", "为了使换机过程正常进行,请先开启WIFI!", "去开启", "WIFI");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and unwinds the back stack to the select screen.
        ActivityStackManager.getInstance().popToActivity(KCSelectActivity.class);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the field is nulled to keep a second pass from calling it again, and an
        // instance finished in onCreate, which never registered it, skips it.
        // scanManager.onDestroy() runs only if the scanner was created.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
        if (subscription != null) {
            subscription.dispose();
        }
        cancel();
        if (wifiReceiverRegistered && wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        // The socket client is closed on every destroy, whether or not a connection was made.
        SocketManager.getInstance().closeClient();
        if (scanManager != null) {
            scanManager.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanManager != null) {
            scanManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on while this screen is in the foreground, so the camera preview does
        // not time out during a scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (scanManager != null) {
            scanManager.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting both flags lets connectToHost run again when the user comes back to the
        // screen.
        connected = false;
        connecting = false;
        cancel();
    }

    public CaptureHelper getScanManager() {
        return scanManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events go to the scanner before the default handling, and the default handling's
        // return value is passed back.
        if (null != scanManager) {
            scanManager.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public final void showAlertDialog(String mTitle, String mMsg, String negativeText, final String type) {
        // One dialog instance is reused, and builder() runs on every call before the new title,
        // message and button are set. The dialog cannot be cancelled, so the user has to use the
        // button.
        if (confirmDialog == null) {
            confirmDialog = new IosAlertDialog(this);
        }
        confirmDialog.builder();
        confirmDialog.dialog.setCancelable(false);
        confirmDialog.setTitle(mTitle);
        confirmDialog.setMsg(mMsg);
        confirmDialog.setNegativeButton(negativeText, new ScanTypeClickListener(this, type));
        confirmDialog.show();
    }

    /**
     * 连接热点
     */
    public final synchronized void connectHotspot(HotspotEntity hotspotEntity) {
        // Synchronized so two callers cannot run the disconnect and the join at the same time. Any
        // current Wi-Fi network is dropped first, then ClientHelper joins the entity's SSID with
        // its password and scan results, and connected records whether that worked before a
        // success or failure toast is shown.
        LogUtils.d("handleMessage1", hotspotEntity.toString());
        Context applicationContext = getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            wifiManager.disconnect(); // 关闭已连接的wifi
        }
        ClientHelper clientHelper = new ClientHelper(this);
        boolean success = clientHelper.connectTo(hotspotEntity.getSsid(), hotspotEntity.getPaw(), hotspotEntity.getScanResults());
        if (success) {
            connected = true;
            Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show();
        } else {
            connected = false;
            Toast.makeText(this, "热点连接失败,请手动连接热点", Toast.LENGTH_SHORT).show();
        }
    }

    public final List<String> extractSsids(ArrayList<ScanResult> scanResults) {
        // Copies SSIDs in scan order, keeping duplicates and hidden networks' empty names; an
        // empty list gives an empty result.
        List<String> ssids = new ArrayList<>();
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult result = scanResults.get(i);
            ssids.add(result.SSID);
        }
        return ssids;
    }

    /**
     * The dialog is created once and reused. If it is already showing, it is dismissed and shown
     * again, which restarts dismissAfterDelay. It is not shown while the activity is finishing.
     */
    public static void showLoadingDialog(KCScanActivity activity) {
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingDialog(activity);
        }
        activity.progressDialog.setCancelable(false);
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
            activity.progressDialog.dismissAfterDelay();
        }
    }

    /**
     * Returns the value it was given, so a caller can set the flag and test it in one expression.
     */
    public static boolean setConnecting(KCScanActivity activity, boolean connecting) {
        activity.connecting = connecting;
        return connecting;
    }

    public static void callConnectHotspot(KCScanActivity activity, HotspotEntity entity) {
        activity.connectHotspot(entity);
    }

    public static Map getHotspotMap(KCScanActivity activity) {
        return activity.hotspotMap;
    }

    public static int getRequestCodeHotspot(KCScanActivity activity) {
        return activity.requestCodeHotspot;
    }

    public static Handler getHandler(KCScanActivity activity) {
        return activity.handler;
    }

    public static HotspotEntity getHotspot(KCScanActivity activity) {
        return activity.hotspot;
    }

    public static boolean isConnected(KCScanActivity activity) {
        return activity.connected;
    }

    public static LoadingDialog getProgressDialog(KCScanActivity activity) {
        return activity.progressDialog;
    }

    public static void callOpenTetherSettings(KCScanActivity activity) {
        activity.openTetherSettings();
    }

    public static void callOpenWifiPicker(KCScanActivity activity) {
        activity.openWifiPicker();
    }

    public static int getRequestCodeRetry(KCScanActivity activity) {
        return activity.requestCodeRetry;
    }

    public static void callConnectToHost(KCScanActivity activity, String host) {
        activity.connectToHost(host);
    }

    public static void callStartHotspotSubscription(KCScanActivity activity, String result) {
        activity.startHotspotSubscription(result);
    }

    /**
     * Stores the Disposable that cancel() later disposes.
     */
    public static Disposable setScanSubscription(KCScanActivity activity, Disposable scanSubscription) {
        activity.scanSubscription = scanSubscription;
        return scanSubscription;
    }

    public static List callExtractSsids(KCScanActivity activity, ArrayList scanResults) {
        return activity.extractSsids(scanResults);
    }

    public static HotspotEntity setHotspot(KCScanActivity activity, HotspotEntity hotspot) {
        activity.hotspot = hotspot;
        return hotspot;
    }

    public static CaptureHelper returnScanManager(KCScanActivity activity, CaptureHelper scanManager) {
        return scanManager;
    }
}
