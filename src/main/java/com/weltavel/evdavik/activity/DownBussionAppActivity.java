/*
 * Shows a list of preinstall apps and lets the user download them in groups or all at once.
 * initServices builds a comma-separated list of package names, fetches the preinstall config off
 * the main thread, and filters it into preInstallApps. It then requests replaceData, whose result
 * goes to AppListObserver. The install buttons pass a list through confirmAndInstall, which checks
 * the network and may ask the user before startDownloads creates, persists and starts DownInfo
 * records in StoreManager. Event bus messages coming back drive UI updates and, once an installed
 * app is opened, a signed open report; addedPackages and the application-wide download maps are
 * shared state filled by filterApps and toAppBean.
 */
package com.weltavel.evdavik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.bean.VersionBean;
import com.weltavel.evdavik.receiver.HomeKeyReceiver;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import app.hotspot.core.AppHelper;
import app.evdavik.adapter.AppListAdapter;
import app.evdavik.adapter.OurAppListAdapter;
import config.AppConstants;
import app.download.DeviceUtils;
import app.download.DownloadManager;
import app.download.EventBus;
import app.download.EventMessage;
import app.download.NetworkType;
import app.download.OpenAppObserver;
import app.download.ReportApi;
import app.download.StoreManager;
import app.hotspot.listeners.AppListObserver;
import app.hotspot.listeners.DownloadStateUpdater;
import app.hotspot.listeners.InstallCompleteUpdater;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用安装页面
 */
public class DownBussionAppActivity extends KCBaseActivity implements View.OnClickListener {

    public ImageView iv_titleBar_left;
    /**
     * Apps acted on by the all-install toggle, both when its downloads are started and when they
     * are paused.
     */
    public final List<AppBean> allApps = new ArrayList<AppBean>();
    /**
     * Package names already accepted by filterApps across all of its calls on this activity, so a
     * package returned once is never returned by a later call.
     */
    public final List<String> addedPackages = new ArrayList<String>();
    public TextView preInstallButton;
    public TextView ourInstallButton;
    public TextView allInstallButton;
    public AppListAdapter listAdapter;
    /**
     * Replaced wholesale, on the io scheduler, by the filtered preinstall config in initServices;
     * its size is the total that updateTaskProgress shows.
     */
    public List<AppBean> preInstallApps = new ArrayList<AppBean>();
    public List<AppBean> ourApps = new ArrayList<AppBean>();
    public OurAppListAdapter installAdapter;
    public LinearLayout preInstallLayout;
    public LinearLayout hotInstallLayout;
    public LinearLayout ourInstallLayout;
    public RecyclerView appListView;
    public RecyclerView ourListView;
    public NestedScrollView mScrollView;
    public StoreManager downloadManager;
    public TextView taskNumView;
    /**
     * Toggle state of the all-install button: true means the downloads of allApps were last
     * started, false that they were last paused.
     */
    public boolean allSelected;
    public HomeKeyReceiver homeKeyReceiver;
    /**
     * Subscribed as soon as the activity object is constructed, before any lifecycle call, and
     * disposed in onDestroy. Message code 105 carries a package name and code 102 a DownInfo;
     * other codes are ignored. UI work is posted with runOnUiThread rather than done in place.
     */
    public final Disposable busSubscription = EventBus.INSTANCE.subject.ofType(EventMessage.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(msg -> {
        switch (msg.code) {
            case 105:
                String packageName = (String) msg.mObject;
                AppBean appBean = AppHelper.getOrCreateAppBean(packageName);

                // Only apps of business type 2, or the fixed store package that toAppBean builds,
                // get the open report and the COMPLETE state; other opened packages are ignored.
                if (appBean.getBusinessType() == 2
                        || "com.halomobi.store".equals(packageName)) {
                    DownInfo installDownInfo = AppHelper.getOrCreateDownInfo(packageName);
                    // This flag makes the report fire once per DownInfo. It is set whether the
                    // request below was sent or only logged.
                    if (!installDownInfo.isReportOpenComplete()) {
                        //打开完成上报
                        Log.e("fffff", "====reportComplete=====");
                        AppHelper.reportEvent(DownBussionAppActivity.this, AppConstants.openStatusTag, packageName, appBean.getName(), appBean.getType());
                        ReportApi reporter = AppHelper.createRetrofit(
                                this,
                                AppConstants.appStoreApiUrl
                        ).create(ReportApi.class);
                        String brand = Build.BRAND; // 品牌
                        String mobile = Build.MODEL; // 型号
                        String mac = DeviceUtils.getMacAddress();
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        String imei = DeviceUtils.getImei(this)[0];
                        // The first IMEI slot serves as device id when it is present; otherwise
                        // the Android ID is used.
                        String deviceId = TextUtils.isEmpty(imei) ? android_id : imei;
                        int userId = 0;
                        // The stored userId wins, and it is parsed from the APK comment only when
                        // the stored value is 0. An IOException there leaves 0, which sends the
                        // code to the log branch below.
                        try {
                            userId = getSharedPreferences("userIdModel", Context.MODE_PRIVATE).getInt("userId", 0);
                            if (userId == 0) {
                                userId = DeviceUtils.parseUserId(DeviceUtils.getApkComment(this));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String modeltab = getSharedPreferences("model", Context.MODE_PRIVATE).getString("modelTab", "");
                        String app_version = AppHelper.getAppVersionName(this);
                        Date date = new Date();
                        String timestamp = String.valueOf(date.getTime());
                        // Drops the last three digits to turn milliseconds into seconds, e.g.
                        // 1234567890123 becomes 1234567890.
                        int start = timestamp.length() > 3 ? Integer.parseInt(timestamp.substring(0, timestamp.length() - 3)) : 0;
                        String startTime = String.valueOf(start);
                        // 签名原文: 设备信息 + 时间(秒) + 盐值
                        String signature = new StringBuilder().append(android_id).append(packageName).append(app_version).append(modeltab).append(userId)
                                .append(startTime).append("SIGNATURE_SALT_PLACEHOLDER").toString();
                        String sign = null;
                        try {
                            // The MD5 is taken over the UTF-8 bytes of android_id, package name,
                            // app version, modelTab, userId, startTime and the salt, joined in
                            // that order with no separators, so any change of order changes sign.
                            byte[] bytesOfMessage = signature.getBytes("UTF-8");

                            MessageDigest md = MessageDigest.getInstance("MD5");
                            byte[] theDigest = md.digest(bytesOfMessage);
                            StringBuilder sb = new StringBuilder(theDigest.length * 2);
                            for (byte b : theDigest) {
                                // Masks the signed byte to 0..255 and pads values below 16 with a
                                // zero so each byte yields exactly two hex digits (0x0a gives 0a),
                                // which makes sign 32 characters long.
                                int i = b & 0xff;
                                if (i < 0x10) sb.append('0');
                                sb.append(Integer.toHexString(i));
                            }
                            sign = sb.toString();
                        } catch (NoSuchAlgorithmException e) {
                            // Both checked exceptions are rethrown as unchecked ones, which end
                            // this event handler.
                            throw new RuntimeException("Huh, MD5 should be supported?", e);
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
                        }
                        // The request is sent only with a non-empty modelTab and a userId other
                        // than 0 and -1; otherwise the values are logged instead. The call runs on
                        // the io scheduler, and OpenAppObserver gets its result on the main thread
                        // with business type 2.
                        if (!TextUtils.isEmpty(modeltab) && userId != 0 && userId != -1) {
                            reporter.submitTask(userId, modeltab, deviceId, android_id, packageName, brand, mobile, mac, 2, app_version, startTime, sign)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new OpenAppObserver(this, packageName, 2));
                        } else {
                            AppHelper.reportLog(this, "reportOpenAppInfo==",
                                    packageName, "打开应用==" + modeltab + "==userId===" + userId);
                        }
                        installDownInfo.setReportOpenComplete(true);
                    }
                    // Runs on every 105 message for a matching package, even when the report was
                    // already made, so after each open the stored state is COMPLETE.
                    installDownInfo.setState(DownState.COMPLETE);
                    downloadManager.updateDownInfo(installDownInfo);
                    DownBussionAppActivity.this.runOnUiThread(new InstallCompleteUpdater(DownBussionAppActivity.this, installDownInfo));
                }
                break;
            case 102:
                DownInfo downInfo = (DownInfo) msg.mObject;
                // Every DownInfo update refreshes the UI through DownloadStateUpdater, whatever
                // its state.
                DownBussionAppActivity.this.runOnUiThread(new DownloadStateUpdater(DownBussionAppActivity.this, downInfo));
                if (downInfo.getState() == DownState.INSTALL
                        && (AppHelper.getOrCreateAppBean(downInfo.getPackageName()).getBusinessType() == 2
                        || "com.halomobi.store".equals(downInfo.getPackageName()))) {
                    downInfo.getPackageName();
                }
                break;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_bussion;
    }

    @Override
    public void initData() {
        // Only shows the loading indicator; the lists themselves come from the requests in
        // initServices.
        showLoading();
    }

    @Override
    public void bindListeners() {
        // Needs the views from initView to be assigned already, or these calls fail on null.
        iv_titleBar_left.setOnClickListener(this);
        preInstallButton.setOnClickListener(this);
        ourInstallButton.setOnClickListener(this);
        allInstallButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        // Registered for ACTION_CLOSE_SYSTEM_DIALOGS at most once per instance; onDestroy
        // unregisters it under the same null check.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, intentFilter);
        }
        downloadManager = StoreManager.getInstance();
        MobclickAgent.onEvent(this, AppConstants.homeTag);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText("应用安装");
        iv_titleBar_left = findViewById(R.id.iv_titleBar_left);
        taskNumView = findViewById(R.id.tv_task_num);
        mScrollView = findViewById(R.id.nestscrollview);
        preInstallLayout = findViewById(R.id.lin_pre);
        hotInstallLayout = findViewById(R.id.lin_hot);
        ourInstallLayout = findViewById(R.id.lin_our);
        appListView = findViewById(R.id.rv_applist_item);
        ourListView = findViewById(R.id.rv_our_item);
        preInstallButton = findViewById(R.id.tv_preinstall);
        ourInstallButton = findViewById(R.id.tv_ourinstall);
        allInstallButton = findViewById(R.id.tv_allinstall);
    }

    @Override
    public void initServices() {
        // The package list comes from the intent extra first, else from the string last saved
        // under appStr; if both are empty, the packages value sent is empty.
        String appStrList = getIntent().getStringExtra("appStrList");
        if (TextUtils.isEmpty(appStrList)) {
            SharedPreferences preferences = getSharedPreferences("appStrSave", Context.MODE_PRIVATE);
            appStrList = preferences.getString("appStr", "");
        }
        StringBuilder mpackges = new StringBuilder();
        if (!TextUtils.isEmpty(appStrList)) {
            JSONObject uitem;
            try {
                JSONArray appLisr = new JSONArray(appStrList);
                for (int i = 0; i < appLisr.length(); i++) {
                    uitem = appLisr.getJSONObject(i);
                    String mpackgeName = uitem.optString("pkgName");
                    // Joins each pkgName with commas and no leading comma, so
                    // [{"pkgName":"a"},{"pkgName":"b"}] gives a,b. A missing pkgName adds an empty
                    // entry, and a JSON error keeps what was joined so far while the requests
                    // still go out.
                    if (i != 0) {
                        mpackges.append(",");
                        mpackges.append(mpackgeName);
                    } else {
                        mpackges.append(mpackgeName);
                    }
                }
                Log.e("fffff", "====uploadStr====" + mpackges);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("packages", mpackges.toString());
        ReportApi replacer = AppHelper.createRetrofit(
                this,
                AppConstants.appStoreApiUrl
        ).create(ReportApi.class);
        // flatMap parses the config body, filters it with type 1 into preInstallApps, then chains
        // the replaceData call with the packages map. Only replaceData's result reaches
        // AppListObserver on the main thread, and an error in either step ends there as well.
        replacer.fetchPreinstallConfig()
                .subscribeOn(Schedulers.io())
                .flatMap((ResponseBody body) -> {
                    String response = body.string();
                    preInstallApps = filterApps(AppHelper.parseAppBeanList(response), 1);
                    return replacer.replaceData(map);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppListObserver(DownBussionAppActivity.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_preinstall:
                confirmAndInstall(preInstallApps);
                break;
            case R.id.tv_ourinstall:
                confirmAndInstall(ourApps);
                break;
            case R.id.tv_allinstall:
                // Each tap flips allSelected: the first tap starts downloads of allApps and
                // relabels the button, the next one pauses them.
                allSelected = !allSelected;
                if (allSelected) {
                    allInstallButton.setText("暂停预装所有应用");
                    confirmAndInstall(allApps);
                } else {
                    //点击"暂停预装所有应用"
                    allInstallButton.setText("预装全部应用");
                    for (AppBean appBeanPause : allApps) {
                        DownInfo curDownInfo = downloadManager.findDownInfo(
                                appBeanPause.getPackageName());
                        // Pauses only downloads that have a DownInfo and are not FINISH, INSTALL
                        // or COMPLETE; finished work is left alone.
                        if (curDownInfo != null &&
                                (curDownInfo.getState() != DownState.FINISH && curDownInfo.getState() != DownState.INSTALL && curDownInfo.getState() != DownState.COMPLETE)) {
                            DownloadManager.getInstance().pauseDownload(curDownInfo);
                        }
                    }
                }
                break;
            case R.id.iv_titleBar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops bus messages from reaching a destroyed activity.
        busSubscription.dispose();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on while this window is shown; the flag is added on every resume and
        // not cleared here.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void confirmAndInstall(final List<AppBean> apps) {
        NetworkType networkType = AppHelper.getNetworkType(this);
        // No network or an unknown network ends with a toast and starts nothing.
        if (networkType == NetworkType.NETWORK_NO || networkType == NetworkType.NETWORK_UNKNOWN) {
            Toast.makeText(this, "未查询到网络,请确认网络是否开启！",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // wifiOpenTag defaults to true. Downloads start at once only when it is true and the
        // network is Wi-Fi. Every other case, including Wi-Fi with the setting off, asks first,
        // and only the positive button starts the downloads.
        boolean isOpen = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(AppConstants.wifiOpenTag, true);
        if (isOpen && networkType == NetworkType.NETWORK_WIFI) {
            //直接下载
            this.startDownloads(apps);
        } else {
            //提醒
            runOnUiThread(() -> {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(DownBussionAppActivity.this);
                alertDialog.setTitle("流量下载提醒");
                alertDialog.setMessage("当前正在使用移动网络下载，请注意流量使用");
                alertDialog.setPositiveButton("直接下载", (dialog, which) -> startDownloads(apps));
                alertDialog.setNegativeButton("等待wifi下载", (dialog, which) -> dialog.dismiss());
                alertDialog.show();
            });
        }
    }

    /**
     * Creates a DownInfo for an app only if StoreManager has none, then starts each download that
     * is not yet FINISH, INSTALL or COMPLETE. New records whose single save fails are collected
     * and saved once more as a batch after the loop.
     */
    public final void startDownloads(final List<AppBean> apps) {
        List<AppBean> appbeanList = new ArrayList<AppBean>();
        List<DownInfo> downInfoList = new ArrayList<DownInfo>();
        for (AppBean appBean : apps) {
            DownInfo downInfo = downloadManager.findDownInfo(appBean.getPackageName());
            if (downInfo == null) {
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File apkFile = new File(downloadDir, appBean.getPackageName() + ".apk");
                // The APK goes to the public Downloads directory as the package name plus .apk. A
                // package name whose canonical path leaves that directory is skipped with a log,
                // and nothing is saved or started for it.
                if (!isInsideDir(downloadDir, apkFile)) {
                    Log.e("33333", "===invalid package name===" + appBean.getPackageName());
                    continue;
                }
                downInfo = new DownInfo(appBean.getDownurl());
                downInfo.setPackageName(appBean.getPackageName());
                downInfo.setSavePath(apkFile.getAbsolutePath());
                // New records start in START, so the state check below always starts them.
                downInfo.setState(DownState.START);
                if (!downloadManager.saveDownInfo(downInfo)) {
                    downInfoList.add(downInfo);
                    AppHelper.reportLog(this,
                            "startDownInfo==",
                            appBean.getPackageName(),
                            "===isDownFail===数据库存储失败===");
                    Log.e("33333", "===isDownFail===数据库存储失败===" + appBean.getPackageName());
                }
                if (!downloadManager.saveAppBean(appBean)) {
                    appbeanList.add(appBean);
                    AppHelper.reportLog(this,
                            "startAppBean==",
                            appBean.getPackageName(),
                            "===isBeanFail===数据库存储失败===");
                    Log.e("33333", "===isBeanFail===数据库存储失败===" + appBean.getPackageName());
                }
                // Posting, analytics and the start report happen only for newly created records;
                // apps that already had a DownInfo are only restarted if unfinished.
                EventBus.INSTANCE.postMessage(appBean);
                AppHelper.reportEvent(this, AppConstants.downloadTag, appBean.getPackageName(), appBean.getName(), appBean.getType());
                AppHelper.reportAppInfo(this, appBean.getPackageName(), appBean.getBusinessType(), AppConstants.downloadStartAction);
            }
            if (downInfo.getState() != DownState.FINISH && downInfo.getState() != DownState.INSTALL && downInfo.getState() != DownState.COMPLETE) {
                DownloadManager.getInstance().startDownload(this, downInfo);
            }
        }
        if (appbeanList.size() > 0) {
            downloadManager.saveAppBeans(appbeanList);
        }
        if (downInfoList.size() > 0) {
            downloadManager.saveDownInfos(downInfoList);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a separator to
     * the base so a sibling with the same prefix fails. With base /sdcard/Download,
     * /sdcard/Download/a.apk passes but /sdcard/Downloads/a.apk does not. Any IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds e.g. "进度(12/40)". The span starts at index 3, just after "进度(", and covers the digits
     * of the finished count, here indices 3 to 5. The total counts preInstallApps only.
     */
    public static String updateTaskProgress(DownBussionAppActivity activity) {
        List<DownInfo> finished = activity.downloadManager.getCompletedDownInfos();
        String text = new StringBuilder("进度(").append(finished.size()).append("/").append(activity.preInstallApps.size())
                .append(")").toString();
        // The digit count of the finished number sets the span end, so a count of 7 gives 1 and
        // highlights index 3 only.
        int length = String.valueOf(finished.size()).length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 高亮已完成的数量
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.kc_normal_color)), 3,
                length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.taskNumView.setText(builder);
        // The returned string carries only the text; the color lives in the span set on
        // taskNumView.
        return builder.toString();
    }

    /**
     * Wraps update info as an AppBean for the fixed store package with business type 0 and
     * registers it in the application-wide download maps; the contains check keeps duplicates out
     * of the name list.
     */
    public final AppBean toAppBean(VersionBean version) {
        AppBean appBean = new AppBean();
        appBean.setName(version.getAppName());
        appBean.setBusinessType(0);
        appBean.setIcon(version.getIconUrl());
        appBean.setDownurl(version.getDownload());
        appBean.setPackageName("com.halomobi.store");
        EvdaVikApplication.downloadIndexes.put(appBean.getPackageName(),appBean.getBusinessType());
        if (!EvdaVikApplication.downloadPackageNames.contains(appBean.getPackageName())) {
            EvdaVikApplication.downloadPackageNames.add(appBean.getPackageName());
        }
        return appBean;
    }

    public final List<AppBean> filterApps(
            List<AppBean> source,
            int packageType
    ) {
        List<AppBean> result = new ArrayList<AppBean>();
        if (source != null) {
            for (AppBean item : source) {
                // Matching is by substring, so a package with any of these parts anywhere in its
                // name is dropped.
                if (!item.getPackageName().contains("com.huawei")
                        && !item.getPackageName().contains("com.vivo")
                        && !item.getPackageName().contains("com.bbk")
                        && !item.getPackageName().contains("com.oppo")
                        && !item.getPackageName().contains("com.coloros")
                        && !item.getPackageName().contains("com.miui")
                        && !item.getPackageName().contains("com.neplus")
                        && !item.getPackageName().contains("net.oneplus")
                        && !item.getPackageName().contains("cn.oneplus")
                        && !item.getPackageName().contains("com.google.android.syncadapters.contacts")
                        && !item.getPackageName().contains("com.android.vending")
                        && !item.getPackageName().contains("com.google")) {
                    // sizeStr is compared in bytes: 314572800 is 300 × 1024 × 1024. An empty size
                    // passes the check, and a non-numeric one makes parseInt throw.
                    String appSizeStr = item.getSizeStr();
                    // 跳过大于300MB的应用
                    if (!TextUtils.isEmpty(appSizeStr) && Integer.parseInt(appSizeStr) > 314572800) {
                        continue;
                    }
                    // Only the first appearance of a package, across every call, gets its type
                    // set, is indexed and is returned. Later duplicates still reach the name list
                    // below.
                    if (!addedPackages.contains(item.getPackageName())) {
                        addedPackages.add(item.getPackageName());
                        EvdaVikApplication.downloadIndexes.put(item.getPackageName(),item.getBusinessType());
                        item.setType(packageType);
                        result.add(item);
                    }
                    if (!EvdaVikApplication.downloadPackageNames.contains(item.getPackageName())) {
                        //所有等待下载的应用
                        EvdaVikApplication.downloadPackageNames.add(item.getPackageName());
                    }
                }
            }
        }
        return result;
    }

    public final void sortByBusinessType(List<AppBean> items) {
        // Sorts in place by business type, highest first, so types 0, 2, 1 become 2, 1, 0.
        Collections.sort(items, (lhs, rhs) -> rhs.getBusinessType() - lhs.getBusinessType());
    }
}
