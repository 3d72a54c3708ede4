package app.hotspot.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.activity.KCSelectActivity;
import com.weltavel.evdavik.bean.AppInfoEntity;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import config.AppConstants;
import app.download.DeviceUtils;
import app.download.ReportApi;
import app.download.SaveReportObserver;
import app.hotspot.core.AppHelper;
import ui.dialog.extra.SetManagerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LocationPermissionHandler - 位置权限处理器
 * 
 * 功能说明：
 * 1. 处理位置权限请求回调
 * 2. 检查GPS和网络定位服务状态
 * 3. 确保WiFi已开启
 * 4. 上报设备信息并导航到扫码界面
 */
public class LocationPermissionHandler implements Consumer {
    
    public final KCSelectActivity activity;
    
    public LocationPermissionHandler(KCSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(Object o) {
        if ((Boolean) o) {
            // 位置权限已获取
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsOk = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkOk = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            
            // 检查GPS或网络定位是否开启
            if (gpsOk || networkOk) {
                // 确保WiFi已开启
                if (!AppHelper.isWifiEnabled(activity)) {
                    AppHelper.openWifi(activity);
                }
                
                // 上报事件
                MobclickAgent.onEvent(activity, AppConstants.oldPhoneType);
                
                // 上报设备信息
                upload();
                
                // 启动扫码界面
                activity.startActivity(new Intent(activity, KCScanActivity.class));
            } else {
                // 引导用户开启定位
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(locationIntent);
            }
        } else {
            // 权限被拒绝，显示设置引导对话框
            SetManagerDialog managerDialog = new SetManagerDialog(activity, R.style.dialog);
            // 打开权限设置页面
            managerDialog.callback = () -> AppHelper.openPermissionSettings(activity);
            managerDialog.show();
        }
    }
    
    /**
     * 上报设备信息到服务器
     */
    private void upload() {
        try {
            Context context = activity;
            
            // 创建接口实例
            ReportApi api = AppHelper.createRetrofit(context, AppConstants.appStoreApiUrl).create(ReportApi.class);
            
            // 获取用户ID
            SharedPreferences userIdModel = context.getSharedPreferences("userIdModel", Context.MODE_PRIVATE);
            int userId = userIdModel.getInt("userId", 0);
            if (userId == 0) {
                userId = DeviceUtils.parseUserId(DeviceUtils.getApkComment(context));
            }
            
            // 收集设备信息
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String mac = DeviceUtils.getMacAddress();
            String osId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String imei = DeviceUtils.getImei(context)[0];
            if (TextUtils.isEmpty(imei)) {
                imei = osId;
            }
            String version = AppHelper.getAppVersionName(context);
            
            // 获取已安装应用列表
            List<AppInfoEntity> packageList = AppHelper.getInstalledAppInfos(context);
            JSONArray array = new JSONArray();
            for (int i = 0; i < packageList.size(); i++) {
                String name = packageList.get(i).getPkgName();
                array.put(name);
            }
            
            // 构建JSON数据
            JSONObject obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("imei", imei);
            obj.put("osId", osId);
            obj.put("packages", array);
            obj.put("brand", brand);
            obj.put("model", model);
            obj.put("macAddress", mac);
            obj.put("version", version);
            
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, obj.toString());
            
            // 发送请求
            api.saveData(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveReportObserver(activity));
                    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
