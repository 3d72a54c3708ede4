package app.hotspot.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.analytics.MobclickAgent;
import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.AppInfoEntity;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.bean.FileTransferBean;

import app.download.DeviceUtils;
import app.download.ErrorLogObserver;
import app.download.JsonUtil;
import app.download.NetworkType;
import app.download.ReportApi;
import app.download.StatusReportObserver;
import app.download.StoreManager;
import app.download.wifi.WifiApHelper;
import config.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.litepal.LitePal;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AppHelper {

    public static Context appContext;
    public static WifiManager.LocalOnlyHotspotReservation hotspotReservation=null;

    /**
     * Stores the context first, so Utils, LitePal and later static calls can all use it.
     */
    public static void init(Context app) {
        appContext = app;
        Utils.init(appContext);
        LitePal.initialize(appContext);
    }
    /**
     * Sends one colon-separated message to the error-log API and also as an analytics event.
     * Exceptions while building or starting the request are printed and swallowed, and the
     * analytics event is sent regardless.
     */
    public static void reportLog(Context mContext,String status,String packName,String errorMsg) {
        String time = getCurrentDate();
        SharedPreferences sh = mContext.getSharedPreferences("userIdModel", Context.MODE_PRIVATE);
        // Missing preferences give userId 0 and an empty model tab.
        int userId = sh.getInt("userId", 0);
        String mnei = mContext.getSharedPreferences("model", Context.MODE_PRIVATE).getString("modelTab", "");
        String osId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder s = new StringBuilder();
        s.append("userId=");
        s.append(userId);
        s.append(":mneid=");
        s.append(mnei);
        s.append(":osId=");
        s.append(osId);
        s.append(":time=");
        s.append(time);
        s.append(":");
        // Brand and model are appended with no separator between them.
        s.append(Build.BRAND);
        s.append(Build.MODEL);
        s.append(":status=");
        s.append(status);
        s.append(":packName=");
        s.append(packName);
        s.append(":errorMsg=");
        s.append(errorMsg);
        String reportMsg = s.toString();
        Log.e("fffff","====reportMsg===="+reportMsg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("packageName", packName);
        // The time is read a second time, so it can differ from the time inside reportMsg if a
        // minute boundary passes between the two reads.
        map.put("time", AppHelper.getCurrentDate());
        map.put("userId", String.valueOf(userId));
        map.put("mneid", mnei);
        map.put("osId", osId);
        map.put("reportMsg", reportMsg);
        try {
            ReportApi api = createRetrofit(mContext, AppConstants.appStoreApiUrl).create(ReportApi.class);
            JSONObject jsonObject = new JSONObject();
            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            api.addErrorLog(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorLogObserver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobclickAgent.onEventObject(mContext, "reportlog", map);
    }

    /**
     * Type 1 or 2 adds a type label, and any other value sends the event without one. The time
     * field holds the formatted time, then "==", then the app name.
     */
    public static void reportEvent(Context mContext,String reportMsg,String packName,String appName,int type) {
        String time = getCurrentDate();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("packageName", packName);
        map.put("appName", appName);
        map.put("time",time+"=="+appName);
        map.put("userId", mContext.getSharedPreferences("userIdModel",
                Context.MODE_PRIVATE).getInt("userId",0)+"");
        map.put("osId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (type == 1) {
            map.put("type","yuzhuang");
        }else if(type == 2){
            map.put("type","huanji");
        }
        MobclickAgent.onEventObject(mContext, reportMsg, map);
    }

    /*
    当前时间，时间格式为：yyyy-MM-dd HH:mm
     */
    public static String getCurrentDate() {
        Date d = new Date();
        // Uses the default locale and time zone. A new formatter is made on each call, since
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(d);
    }

    public static String getHotspotIp() {
        WifiManager wm = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        String ipAddress;
        if (wm == null) {
            ipAddress = "";
        } else {
            DhcpInfo dhcpInfo = wm.getDhcpInfo();
            // Uses the address of the DHCP server on the current network.
            ipAddress = Formatter.formatIpAddress(dhcpInfo.serverAddress);
        }
        // If no address is available, falls back to 192.168.43.1.
        if (!TextUtils.isEmpty(ipAddress)) {
            return ipAddress;
        }
        return "192.168.43.1";
    }

    public static boolean isValidHotspotIp() {
        String ipAddr = getHotspotIp();
        return !ipAddr.equals("192.168.3.1") && !ipAddr.endsWith("192.168.0.1") && !ipAddr.endsWith("0.0.0.0") && !ipAddr.equals("192.168.31.1");
    }

    public static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    /**
     * Turns Wi-Fi on; true when it is on or switching on. From API 29 apps cannot switch it, so
     * false there means the user has to do it.
     */
    public static boolean openWifi(Context context) {
        WifiManager wm = wifiManager(context);
        return wm.isWifiEnabled() || wm.setWifiEnabled(true);
    }

    /**
     * Reads the hidden WifiManager.isWifiApEnabled(), or getWifiApState() == 13 (enabled) where
     * that is missing.
     */
    public static boolean isWifiApEnabled(Context context) {
        WifiManager wm = wifiManager(context);
        try {
            Method method = wm.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wm);
        } catch (Exception e) {
            try {
                Method method = wm.getClass().getMethod("getWifiApState");
                return (Integer) method.invoke(wm) == 13;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    /**
     * Closes the local-only hotspot this app holds, or else the configured access point.
     */
    public static void closeHotspot(Context context) {
        if (hotspotReservation != null) {
            releaseHotspotReservation(context);
        } else {
            WifiApHelper.closeHotspot(context);
        }
    }

    /**
     * Releases a kept local-only hotspot reservation, so a new hotspot can be started.
     */
    public static void releaseHotspotReservation(Context context) {
        if (hotspotReservation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hotspotReservation.close();
        }
        hotspotReservation = null;
    }

    public static String getGatewayIp(Context context) {
        return Formatter.formatIpAddress(wifiManager(context).getDhcpInfo().gateway);
    }

    /**
     * Asks for a new scan and returns the latest results as an ArrayList (callers cast to it).
     */
    public static List<ScanResult> getWifiScanResults(Context context) {
        WifiManager wm = wifiManager(context);
        wm.startScan();
        List<ScanResult> results = wm.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(results);
    }

    /**
     * Value of key in "<url>?ssid=..&paw=..", taken as is (not URL-decoded); "" when absent.
     */
    public static String getQueryParam(String url, String key) {
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Retrofit for ReportApi: Gson bodies and RxJava 2 Observables. baseUrl must end with "/".
     */
    public static Retrofit createRetrofit(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Kind of the active network, as utilcode's NetworkUtils reports it: NETWORK_NO when offline.
     */
    public static NetworkType getNetworkType(Context context) {
        return NetworkType.valueOf(NetworkUtils.getNetworkType().name());
    }

    /**
     * The servers answer {"msg":"success",...}; anything else, or no JSON, is an error.
     */
    public static boolean isErrorResponse(String body) {
        try {
            return !"success".equals(new JSONObject(body).optString("msg"));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reports one app's download start or end (action) with this device's identity to the store
     * API; the outcome is logged by StatusReportObserver.
     */
    public static void reportAppInfo(Context context, String packageName, int businessType, String action) {
        int userId = context.getSharedPreferences("userIdModel", Context.MODE_PRIVATE).getInt("userId", 0);
        String osId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String imei = DeviceUtils.getImei(context)[0];
        if (TextUtils.isEmpty(imei)) {
            imei = osId;
        }
        createRetrofit(context, AppConstants.appStoreApiUrl).create(ReportApi.class)
                .reportDevice(userId, imei, osId, String.valueOf(Build.VERSION.SDK_INT), packageName, Build.BRAND,
                        Build.MODEL, DeviceUtils.getMacAddress(), businessType, action, getAppVersionName(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StatusReportObserver(context, action, packageName));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part: 1 when remote is newer, -1 when older, 0 when equal
     * ("1.10" is newer than "1.9"; missing parts count as 0).
     */
    public static int compareVersions(String remote, String local) {
        String[] r = String.valueOf(remote).split("\\.");
        String[] l = String.valueOf(local).split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            long a = i < r.length ? versionPart(r[i]) : 0;
            long b = i < l.length ? versionPart(l[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    public static long versionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Apps the user installed (system apps left out): name and package.
     */
    public static List<AppInfoEntity> getInstalledAppInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfoEntity> list = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            AppInfoEntity entity = new AppInfoEntity();
            entity.setAppName(info.loadLabel(pm).toString());
            entity.setPkgName(info.packageName);
            list.add(entity);
        }
        return list;
    }

    /**
     * Reads an app list answered either as a JSON array or as {"data":[...]}; empty on bad JSON.
     */
    public static List<AppBean> parseAppBeanList(String json) {
        try {
            String array = json.trim().startsWith("[") ? json : String.valueOf(new JSONObject(json).optJSONArray("data"));
            if (!"null".equals(array)) {
                return JsonUtil.fromJsonList(array, AppBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The stored AppBean of the package, or a new unsaved one carrying only the package name.
     */
    public static AppBean getOrCreateAppBean(String packageName) {
        AppBean appBean = StoreManager.getInstance().findAppBean(packageName);
        if (appBean == null) {
            appBean = new AppBean();
            appBean.setPackageName(packageName);
        }
        return appBean;
    }

    /**
     * The stored DownInfo of the package; a missing one is created and saved, so callers can
     * update it.
     */
    public static DownInfo getOrCreateDownInfo(String packageName) {
        DownInfo downInfo = StoreManager.getInstance().findDownInfo(packageName);
        if (downInfo == null) {
            downInfo = new DownInfo();
            downInfo.setPackageName(packageName);
            StoreManager.getInstance().saveDownInfo(downInfo);
        }
        return downInfo;
    }

    /**
     * The self-update APK for a download URL: the URL's file name (".apk" added when missing) in
     * the public Download directory.
     */
    public static File getApkFile(String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        if (name.indexOf('?') >= 0) {
            name = name.substring(0, name.indexOf('?'));
        }
        if (TextUtils.isEmpty(name)) {
            name = "update";
        }
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /**
     * Marks the package's stored download as being installed (DownState.INSTALL).
     */
    public static void prepareInstall(String packageName) {
        DownInfo downInfo = StoreManager.getInstance().findDownInfo(packageName);
        if (downInfo != null) {
            downInfo.setState(DownState.INSTALL);
            StoreManager.getInstance().updateDownInfo(downInfo);
        }
    }

    /**
     * Opens the system installer for the APK; from API 24 through the app's FileProvider.
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.halo.huanji.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Where received contacts, calendar, SMS, call log and app lists are saved. */
    public static String getFilesDirPath() {
        return appContext.getFilesDir().getAbsolutePath();
    }

    public static String getPicturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getMusicDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    }

    public static String getMoviesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /**
     * Looks up the stored record of an earlier receipt of the same item (name, size, type); when
     * there is one, copies its saved path into the item and returns true.
     */
    public static boolean restoreFileReceiverPath(FileTransferBean bean) {
        String path = null;
        try (Cursor cursor = LitePal.getDatabase().rawQuery(
                "select filereceiverpath from filetransferbean where filename = ? and filesize = ? and filetype = ?",
                new String[]{bean.getFileName(), String.valueOf(bean.getFileSize()), String.valueOf(bean.getFileType())})) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (SQLiteException e) {
            // Nothing stored yet: the table is created by the first save.
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        bean.setFileReceiverPath(path);
        return true;
    }

    /**
     * Stores the record of a received item in the background, for restoreFileReceiverPath.
     */
    public static void startSaveTask(FileTransferBean bean) {
        Schedulers.io().scheduleDirect(bean::save);
    }

    /**
     * The file path (the _data column) behind a content URI, or null.
     */
    public static String getFilePathFromUri(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Lets the screen draw under a transparent status bar; the screen's root view keeps its
     * content below the bar and shows its own background behind it.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * Dark status bar icons, for the light title bars (API 23+).
     */
    public static void setStatusBarTint(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int toPixels(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A black-on-white QR code of size x size pixels, or null when it cannot be made.
     */
    public static Bitmap createQrCode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Plays an animated GIF drawable in the view. */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    /** Store icons on qhimg.com are asked for over https (cleartext is blocked from API 28). */
    public static String fixQhimgUrl(String url) {
        if (url.startsWith("http://") && url.contains("qhimg.com")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /** Opens this app's page in the system settings, where permissions are granted. */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isUsageStatsGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** True when the system has a usage-access settings page to send the user to. */
    public static boolean hasUsageAccessSettings(Context context) {
        return !context.getPackageManager().queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Floats a hint over the usage-access list telling the user which switch to turn on; it goes
     * away on a tap or after 8 s. Needs the overlay permission, which the caller checked first.
     */
    public static void showWindowOverlay(Context context) {
        final Context app = context.getApplicationContext();
        final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        final TextView hint = new TextView(app);
        hint.setText("请在列表中找到“" + app.getApplicationInfo().loadLabel(app.getPackageManager())
                + "”，打开“允许访问使用记录”");
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xCC000000);
        int padding = toPixels(app, 16);
        hint.setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        final Runnable remove = () -> {
            if (hint.getParent() != null) {
                wm.removeView(hint);
            }
        };
        hint.setOnClickListener(v -> remove.run());
        try {
            wm.addView(hint, params);
            hint.postDelayed(remove, 8000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** e.g. 512B, 1.50KB, 12.34MB, 2.00GB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }

    /**
     * Hotspot transfer rate assumed for time estimates, in bytes per second.
     */
    public static final long ESTIMATED_BYTES_PER_SECOND = 4 * 1024 * 1024;

    /**
     * Time to move the given bytes at ESTIMATED_BYTES_PER_SECOND, rounded up: "25秒", "3分20秒",
     * "1小时5分".
     */
    public static String formatDuration(long bytes) {
        long seconds = (Math.max(bytes, 0) + ESTIMATED_BYTES_PER_SECOND - 1) / ESTIMATED_BYTES_PER_SECOND;
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分" + seconds % 60 + "秒";
        }
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分";
    }

    /**
     * The sender's "大约需要"/"预计" texts: the estimated time for the selected bytes.
     */
    public static String formatEstimatedTime(long bytes) {
        return formatDuration(bytes);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return formatDate("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
