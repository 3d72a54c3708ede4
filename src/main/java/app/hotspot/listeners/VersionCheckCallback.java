/*
 * Handles the version check response on the settings screen. It reads the JSON body, saves the
 * app's version info globally, stores the download URL and force flag on the activity, and
 * compares the server versionName with the installed one. If compareVersions returns 1, it shows
 * the update dialog on the UI thread. Otherwise it shows a toast that the app is up to date.
 * Subscription, completion and request errors are ignored, so a failed request shows nothing.
 */
package app.hotspot.listeners;

import android.util.Log;
import android.widget.Toast;

import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.activity.SettingActivity;
import com.weltavel.evdavik.bean.VersionBean;

import app.hotspot.core.AppHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class VersionCheckCallback implements Observer {
    private final SettingActivity activity;


    public VersionCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object obj) {
        // Each emitted item must be an okhttp ResponseBody, or the cast throws before the try.
        ResponseBody body = (ResponseBody) obj;
        try {
            // string() reads the whole body and can only be called once per response.
            String content = body.string();
            JSONObject jsonObject = new JSONObject(content);
            // Any msg other than "success", including a missing one, skips all updates without
            // telling the user.
            if ("success".equals(jsonObject.optString("msg"))) {
                // getJSONObject throws when "data" is missing. The catch below logs the error and
                // nothing else.
                jsonObject = jsonObject.getJSONObject("data");
                VersionBean versionBean = new VersionBean();
                versionBean.setAppName(jsonObject.optString("appname"));
                versionBean.setDownload(jsonObject.optString("download"));
                versionBean.setIconUrl(jsonObject.optString("icon"));
                versionBean.setJoin(false);
                // The version info is set before the comparison, so it is stored even when no
                // update is offered.
                EvdaVikApplication.versionInfo = versionBean;
                activity.downloadUrl = jsonObject.optString("download");
                // optBoolean returns false when "isforce" is missing. optString returns "" for
                // missing keys, so downloadUrl can become "".
                activity.forceUpdate = jsonObject.optBoolean("isforce");
                String verCode = jsonObject.optString("versionName");
                String message = jsonObject.optString("updateInfo");

                if (AppHelper.compareVersions(verCode, AppHelper.getAppVersionName(activity)) == 1) {
                    // The dialog is posted to the UI thread. The Toast below is made on the thread
                    // that runs onNext.
                    activity.runOnUiThread(() -> activity.showUpdateDialog(message));
                } else {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e("fffff", "=====error====" + e.toString());
            e.printStackTrace();
        }
    }
}
