/*
 * Runs the "start hotspot" screen. It brings up a Wi-Fi hotspot, local-only on API 26 and up or
 * configured directly below that, and shows its name, password and a QR code. It also starts one
 * background socket server through the shared SocketManager. If a hotspot is already on when the
 * screen opens, the user is sent to the tethering settings first, and the hotspot is started when
 * they come back. The Back key, the title-bar back icon and the switch link all turn the hotspot
 * off and release the reservation. onDestroy closes the server socket, unregisters the receiver
 * and disposes the permission subscription.
 */
package com.weltavel.evdavik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavel.evdavik.receiver.HotSpotBroadcaseReceiver;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;
import app.hotspot.listeners.PermissionCallback;
import app.hotspot.listeners.HotspotCallback;
import app.hotspot.listeners.WifiApStateReceiver;
import app.hotspot.listeners.StartHotspotSocketCallback;
import app.download.wifi.WifiApHelper;
import app.download.ServerAcceptRunnable;
import app.download.SocketManager;
import ui.dialog.extra.LoadingDialog;
import ui.dialog.IosAlertDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.UUID;

/**
 * Screen that turns on a hotspot and shows its name and password as text and as a QR code. Leaving
 * it by Back or by the switch link turns the hotspot off and releases the local-only
 * reservation.
 */
public class KCStartUsingHotspotActivity extends KCBaseActivity implements View.OnClickListener {

    public TextView startButton, switchoverView, connectInfoView, tv_titleBar_title;
    public TextView goHotspotView;

    public ImageView qrCodeView, iv_titleBar_left;

    public LoadingDialog progressDialog;
    public String ssid;
    public String password;

    /**
     * Closed and cleared on each exit path. Closing is only possible on API 26 and up, but the
     * field is nulled on every version.
     */
    public WifiManager.LocalOnlyHotspotReservation hotspotReservation;
    public String url = "www.baidu.com";
    public int retryCount;
    public boolean ready;
    /**
     * Guards resetConnection so only one accept thread is started. It is set back to false only in
     * onDestroy.
     */
    public boolean serverStarted;

    /**
     * Holds the permission request started by the switch link, so onDestroy can dispose it.
     */
    public Disposable subscription;

    /**
     * Requested when the user switches to the sending state. The results go to PermissionCallback.
     */
    public static final String[] PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};

    public IosAlertDialog closeHotspotDialog;
    /**
     * Of these codes, only requestCodeTethering and the literal 1234 are handled in
     * onActivityResult.
     */
    public int requestCodeWifi = 997;
    public int requestCodeTethering = 996; //无线和网络
    public int requestCodeLocation = 995; //位置页面

    /**
     * Created and registered lazily by startLegacyHotspot, and unregistered in onDestroy only if
     * it is non-null.
     */
    public HotSpotBroadcaseReceiver hotspotReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_hotspot;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);

        tv_titleBar_title = findViewById(R.id.tv_titleBar_title);
        tv_titleBar_title.setText("启用热点");
        iv_titleBar_left = findViewById(R.id.iv_titleBar_left);

        goHotspotView = findViewById(R.id.go_hotspot);
        qrCodeView = findViewById(R.id.iv_qr_code);
        startButton = findViewById(R.id.kc_but_start_hotspot);
        switchoverView = findViewById(R.id.kc_tv_switchover);
        connectInfoView = findViewById(R.id.tv_connect_pwa_ssid);


        // The underline runs from index 3 to the end. "找不到" takes indexes 0 to 2, so for this
        // 10-character string the span covers indexes 3 to 10: the quoted words and the question
        // mark.
        SpannableString spannableString = new SpannableString("找不到\"个人热点\"?");
        spannableString.setSpan(new UnderlineSpan(), 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        goHotspotView.setText(spannableString);

        switchoverView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        switchoverView.setText("切换为发送资料状态");

        // An existing hotspot must be off before a new one can be created. The dialog cannot be
        // cancelled, so the user's only way forward is the settings screen. When no hotspot is on,
        // the new one is started straight away.
        if (AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
            if (closeHotspotDialog == null) {
                closeHotspotDialog = new IosAlertDialog(KCStartUsingHotspotActivity.this);
            }
            closeHotspotDialog.builder();
            closeHotspotDialog.dialog.setCancelable(false);
            closeHotspotDialog.setTitle("关闭现有热点提示");
            closeHotspotDialog.setMsg("为了使换机过程正常进行,请先关闭现有热点!");
            closeHotspotDialog.setNegativeButton("去关闭", view -> {
                // The switch value is the fixed string "Hotspot", so the tethering branch is the
                // one taken.
                switch ("Hotspot") {
                    case "Hotspot":
                        //个人热点章

                        try {
                            // This opens the system tethering screen by its explicit component,
                            // for a result. If that fails, the general settings screen is opened
                            // without a result, so onActivityResult will not restart the hotspot.
                            Intent intent = new Intent();
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setAction(Intent.ACTION_MAIN);
                            ComponentName cn = new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$TetherSettingsActivity");
                            intent.setComponent(cn);
                            startActivityForResult(intent, requestCodeTethering);
                        } catch (Exception e) {
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                            e.printStackTrace();
                        }
                        break;
                    case "LOCATION":
                        //位置章
                        Intent location = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivityForResult(location, requestCodeTethering);
                        break;
                    case "WIFI":
                        //wifi章
                        Intent wifi = new Intent();
                        wifi.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(wifi, requestCodeWifi);
                        break;
                    case "GPS":
                        //GPS章
                        Intent gps = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gps, requestCodeLocation);
                        break;
                }
            });
            closeHotspotDialog.show();
        } else {
            showLoadingDialog();
            startHotspot();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initServices() {

    }

    @Override
    public void bindListeners() {
        iv_titleBar_left.setOnClickListener(this);
        goHotspotView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        switchoverView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the user returns from the tethering settings, the hotspot is started only if the
        // old one is now off. If it is still on, nothing happens.
        if (requestCode == requestCodeTethering) {
            //個人熱點頁面返回

            if (!AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
                showLoadingDialog();
                startHotspot();
            }

        } else if (requestCode == 1234) {
            //权限回便逻辑
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "未获取到悬浮窗权限", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, DownBussionAppActivity.class));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBar_left) {
            // Same teardown as Back: turn off any running hotspot, then release the local-only
            // reservation before finishing.
            if (AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
                AppHelper.closeHotspot(KCStartUsingHotspotActivity.this);
            }
            if (hotspotReservation != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    hotspotReservation.close();
                }
                hotspotReservation = null;
            }

            finish();
        } else if (v.getId() == R.id.go_hotspot) {
            Intent goIntent = new Intent(this, KCSettingHotspotActivity.class);
            startActivity(goIntent);
        } else if (v.getId() == R.id.kc_but_start_hotspot) {
            startActivity(new Intent(this, DownBussionAppActivity.class));
        } else if (v.getId() == R.id.kc_tv_switchover) {
            if (AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
                AppHelper.closeHotspot(KCStartUsingHotspotActivity.this);
            }
            if (hotspotReservation != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    hotspotReservation.close();
                }
                hotspotReservation = null;
            }
            // The hotspot is torn down first, and then permissions are requested.
            // PermissionCallback handles the next step, and the Disposable is kept for onDestroy.
            subscription = new RxPermissions(this)
                    .request(PERMISSIONS)
                    .subscribe(new PermissionCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag lets a later instance start its own accept thread.
        serverStarted = false;
        SocketManager socket = SocketManager.getInstance();
        // The server socket lives on the SocketManager singleton, so it is closed and cleared
        // here. Otherwise it would outlive this screen.
        if (socket.serverSocket != null) {//socke关闭
            try {
                Log.e("fffff", "====socketClose2222====");
                socket.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket.serverSocket = null;
        if (hotspotReceiver != null) {
            unregisterReceiver(hotspotReceiver);
            hotspotReceiver = null;
        }
        if (progressDialog != null)
            progressDialog.dismiss();

        if (subscription != null) {
            subscription.dispose();
        }

    }

    @SuppressLint("SetTextI18n")
    public final void displayHotspotInfo(String url, String ssid, String password) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String connectUrl = url + "?ssid=" + ssid + "&paw=" + password;
        // On API 26 and up, the text line is shown only while a hotspot reports as on and the ssid
        // is non-empty. Below 26, it depends only on the ssid. When no hotspot is on and the API
        // is 26 or up, the view is left as it was.
        if (AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (!TextUtils.isEmpty(ssid) && AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
                    connectInfoView.setVisibility(View.VISIBLE);
                    connectInfoView.setText("热点名称:" + ssid + " , " + "本机热点密码:" + password);
                } else {
                    connectInfoView.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(ssid)) {
                    connectInfoView.setVisibility(View.VISIBLE);
                    connectInfoView.setText("热点名称:" + ssid + " , " + "本机热点密码:" + password);
                } else {
                    connectInfoView.setVisibility(View.GONE);
                }
            }

        } else {
            if (Build.VERSION.SDK_INT < 26) {
                if (!TextUtils.isEmpty(ssid)) {
                    connectInfoView.setVisibility(View.VISIBLE);
                    connectInfoView.setText("热点名称:" + ssid + " , " + "本机热点密码:" + password);
                } else {
                    connectInfoView.setVisibility(View.GONE);
                }
            }
        }

        // The code is built at size 600. If it comes back null, the earlier image stays in place.
        Bitmap qrCode = AppHelper.createQrCode(connectUrl, 600);
        if (qrCode != null) {
            qrCodeView.setImageBitmap(qrCode);
        }

        // The credentials and the time they were saved are stored in the "sharedName" preferences
        // only when a hotspot is actually on. Null values are stored as empty strings.
        if (!TextUtils.isEmpty(ssid) && AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
            String apMillis = String.valueOf(System.currentTimeMillis());
            SharedPreferences sharedPre = getSharedPreferences("sharedName", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPre.edit();
            editor.putString("apSSID", TextUtils.isEmpty(ssid) ? "" : ssid);
            editor.putString("apPassword", TextUtils.isEmpty(password) ? "" : password);
            editor.putString("apMillis", apMillis);
            editor.apply();
        }


        // The socket server is started only after the hotspot details are shown.
        resetConnection();

    }

    /**
     * Reuses one dialog instance that cannot be cancelled. A dialog already showing is dismissed
     * and shown again, and nothing is shown once the activity is finishing.
     */
    public final void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(KCStartUsingHotspotActivity.this);
        }
        progressDialog.setCancelable(false);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!isFinishing()) {
            progressDialog.show();
            progressDialog.dismissAfterDelay();
        }
    }

    public final void resetConnection() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The first call starts the server. Later calls only dismiss the dialog until onDestroy
        // resets the flag.
        if (!serverStarted) {
            serverStarted = true;
            StartHotspotSocketCallback listener = new StartHotspotSocketCallback(this);
            SocketManager socket = SocketManager.getInstance();
            // Any socket left on the shared SocketManager is closed before a new accept loop
            // starts. If close throws, the field is not cleared.
            if (socket.serverSocket != null) {//socke关闭
                try {
                    Log.e("fffff", "====socketClose====");
                    socket.serverSocket.close();
                    socket.serverSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Accepting runs on a plain background thread. StartHotspotSocketCallback holds a
            // reference back to this activity.
            Runnable run = new ServerAcceptRunnable(socket, listener);
            new Thread(run).start();

        }
    }


    /**
     * API 26 and up use a local-only hotspot, below 26 one is configured directly. Exceptions are
     * only printed.
     */
    public final void startHotspot() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                startLocalOnlyHotspot();
            } else if (Build.VERSION.SDK_INT < 26) {
                startLegacyHotspot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLocalOnlyHotspot() {
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // The reservation and hotspot details are delivered to HotspotCallback,
                // asynchronously. A null Handler means the callback runs on the main looper.
                wm.startLocalOnlyHotspot(new HotspotCallback(this), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLegacyHotspot() {
        try {

            WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // Station Wi-Fi is turned off, and any old access point closed, before a new one is
            // configured.
            if (wm.isWifiEnabled()) {
                wm.setWifiEnabled(false);
            }

            if (WifiApHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
                WifiApHelper.closeHotspot(KCStartUsingHotspotActivity.this);
            }

            if (hotspotReceiver == null)
                hotspotReceiver = new WifiApStateReceiver(this);

            IntentFilter intentFilter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
            // Registered on each call. It watches for hotspot state changes while the hotspot
            // comes up.
            registerReceiver(hotspotReceiver, intentFilter);

            AppHelper.releaseHotspotReservation(KCStartUsingHotspotActivity.this);

            // The name is new on each start, e.g. "AHJ-KC-123", and so is the random 12-character
            // password, above the WPA2 minimum length.
            ssid = "AHJ-KC-" + System.currentTimeMillis();
            // A UUID's hex digits without dashes are 32 characters, and the first 12 become the
            // password.
            password = UUID.randomUUID().toString().replace("-", "").substring(0, 12);

            // The hotspot details are shown only when the configuration call reports success.
            // Otherwise a failure toast appears and no socket server is started.
            if (!WifiApHelper.createHotspot(KCStartUsingHotspotActivity.this, ssid, password)) {
                Toast.makeText(KCStartUsingHotspotActivity.this, "创建热点失败", Toast.LENGTH_LONG).show();
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // 界面显示热点信息二维码
                displayHotspotInfo("http://web.example/HelperApp/Assistant/Index", ssid, password);
                Toast.makeText(KCStartUsingHotspotActivity.this, "创建热点成功", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back turns the hotspot off; every key is then passed on.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than Back go straight to the default handling.
            return super.onKeyDown(keyCode, event);
        }
        if (AppHelper.isWifiApEnabled(KCStartUsingHotspotActivity.this)) {
            AppHelper.closeHotspot(KCStartUsingHotspotActivity.this);
        }
        if (hotspotReservation != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                hotspotReservation.close();
            }
            hotspotReservation = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        // The screen stays on while this activity is in front, so the QR code remains readable.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
