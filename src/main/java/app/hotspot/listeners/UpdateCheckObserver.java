package app.hotspot.listeners;

import android.util.Log;

import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.activity.KCSelectActivity;
import com.weltavel.evdavik.bean.VersionBean;

import app.hotspot.core.AppHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 📦 UpdateCheckObserver - 应用更新检查观察者
 *
 * 🎯 核心功能：
 * 1. 解析服务器返回的版本信息数据 (msg/data结构)
 * 2. 提取应用名、下载链接、图标、版本号、更新日志等信息
 * 3. 与当前版本进行比较，判断是否需要更新
 * 4. 需要更新时在主线程中显示更新对话框
 *
 * 🔧 技术特点：
 * - 使用RxJava Observer模式处理异步网络请求
 * - JSON解析服务器响应数据
 * - 主线程UI更新 (runOnUiThread)
 * - 强制更新标志管理
 * - 集中式版本信息存储 (EvdaVikApplication.versionInfo)
 */
public class UpdateCheckObserver implements Observer {

    public final KCSelectActivity activity;

    public UpdateCheckObserver(KCSelectActivity activity) {
        this.activity = activity;
    }

    // 🔧 RxJava生命周期方法
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        ResponseBody responseBody = (ResponseBody) o;
        try {
            String response = responseBody.string();
            JSONObject jb = new JSONObject(response);
            String msg = jb.optString("msg");
            if ("success".equals(msg)) {
                JSONObject data = jb.optJSONObject("data");

                // 📦 构建版本信息对象
                VersionBean versionInfo = new VersionBean();
                versionInfo.setAppName(data.optString("appname"));
                versionInfo.setDownload(data.optString("download"));
                versionInfo.setIconUrl(data.optString("icon"));
                versionInfo.setJoin(false);

                // 💾 保存版本信息到全局变量
                EvdaVikApplication.versionInfo = versionInfo;

                // 🔧 设置强制更新标志
                boolean isforce = data.optBoolean("isforce");
                KCSelectActivity.setForceUpdate(activity, isforce);

                // 📍 设置下载链接
                String downloadUrl = data.optString("download");
                KCSelectActivity.setDownloadUrl(activity, downloadUrl);

                // 📋 解析版本更新信息
                String versionName = data.optString("versionName");
                String updateInfo = data.optString("updateInfo");

                // 🔧 版本号比较
                String currentVersionName = AppHelper.getAppVersionName(activity);
                int versionResult = AppHelper.compareVersions(versionName, currentVersionName);
                if (versionResult == 1) {
                    // 🎯 服务器版本更高，需要更新
                    activity.runOnUiThread(() -> {
                        KCSelectActivity.callShowUpdateDialog(activity, updateInfo);
                    });
                }
            }
        } catch (Exception e) {
            Log.e("fffff", "=====error====" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // 🔧 更新检查网络失败，静默处理
    }

    @Override
    public void onComplete() {
    }
}
