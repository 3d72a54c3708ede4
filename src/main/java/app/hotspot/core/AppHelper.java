package app.hotspot.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import app.download.ErrorLogObserver;
import app.download.ReportApi;
import config.AppConstants;
import app.network.http.client.ApiClient;

import f.a.a.a.b_2;

import startup.core.Bootstrap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppHelper {

    public static Context mInstance;
    public static WifiManager.LocalOnlyHotspotReservation hotspotReservation=null;

    /**
     * Stores the context first, so Utils, Bootstrap and later static calls can all use it.
     */
    public static void init(Context app) {
        mInstance = app;
        Utils.init(mInstance);
        Bootstrap.initWithContext(mInstance);
    }
    /**
     * Sends one colon-separated message to the error-log API and also as an analytics event.
     * Exceptions while building or starting the request are printed and swallowed, and the
     * analytics event is sent regardless.
     */
    public static void reportLog(Context mContext,String status,String packName,String errorMsg) {
        String time = getCurrentDate();
        SharedPreferences sh = mContext.getSharedPreferences("userIdModel", 0);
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
            ReportApi api = ApiClient.createRetrofit(mContext, AppConstants.appStoreApiUrl).create(ReportApi.class);
            JSONObject jsonObject = new JSONObject();
            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            api.addErrorLog(body)
                    .b(f.a.i.b_2.Fh())
                    .a(b_2.Ch())
                    .a(new ErrorLogObserver());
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
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }

    public static String getHotspotIp() {
        WifiManager wifimanage = (WifiManager) Utils.Xd().getSystemService(Context.WIFI_SERVICE);
        String ipAddress;
        if (wifimanage == null) {
            ipAddress = "";
        } else {
            DhcpInfo wifiinfo = wifimanage.getDhcpInfo();
            // Uses the address of the DHCP server on the current network.
            ipAddress = Formatter.formatIpAddress(wifiinfo.serverAddress);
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
}
