/*
 * Handles the server reply that supplies the device model for the hotspot selection screen. It
 * reads StatusCode and Data from the JSON body, stores a usable model in shared preferences and
 * shows it on the select-type view. Every other outcome is reported through AppHelper.reportLog.
 * The loading dialog is dismissed in onComplete or onError, not in onNext.
 */
package app.hotspot.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.weltavel.evdavik.activity.KCSelectHotspotActivity;

import app.hotspot.core.AppHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HotspotModelCallback implements Observer {
    public final KCSelectHotspotActivity activity;
    /**
     * The index shown in front of the model, as in "2--model".
     */
    public final int wifiIndex;
    
    public HotspotModelCallback(KCSelectHotspotActivity activity, int wifiIndex) {
        this.activity = activity;
        this.wifiIndex = wifiIndex;
    }
    
    @Override
    public void onNext(Object t) {
        ResponseBody responseBody = (ResponseBody) t;
        try {
            // string() reads the whole body, and any read or JSON failure lands in the catch below
            // and is reported.
            String response = responseBody.string();
            JSONObject jsonObject = new JSONObject(response);
            // optString yields "" for a missing key, so a reply without StatusCode takes the
            // report branch.
            String statusCode = jsonObject.optString("StatusCode");
            String model = jsonObject.optString("Data");
            
            // Only these three status codes count as success.
            if ("10000000".equals(statusCode) ||
                "00000002".equals(statusCode) ||
                "00000003".equals(statusCode)) {
                
                // Data can come back as the text "null", which is treated like an empty value.
                if (!TextUtils.isEmpty(model) && !"null".equals(model)) {
                    SharedPreferences.Editor editor = 
                            activity.getSharedPreferences("model", Context.MODE_PRIVATE).edit();
                    // Saved under prefs "model" with key "modelTab"; apply writes in the
                    // background.
                    editor.putString("modelTab", model);
                    editor.apply();
                    
                    KCSelectHotspotActivity.getSelectTypeView(activity).setVisibility(View.GONE);
                    // E.g. wifiIndex 2 and model "A1" give "2--A1"; the view is hidden before its
                    // text is set.
                    KCSelectHotspotActivity.getSelectTypeView(activity).setText(wifiIndex + "--" + model);
                } else {
                    AppHelper.reportLog(activity, "modelTab", "data为空", response);
                }
            } else {
                AppHelper.reportLog(activity, "modelTab", statusCode, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.reportLog(activity, "modelTab", "===error===", e.toString());
        }
    }
    
    @Override
    public void onSubscribe(Disposable s) {
        // No-op
    }
    
    @Override
    public void onComplete() {
        activity.dismissLoadingDialog();
    }
    
    @Override
    public void onError(Throwable t) {
        Log.e("fffff", "===Throwable===" + t.toString());
        AppHelper.reportLog(activity, "mneid", "==onError==", t.toString());
        activity.dismissLoadingDialog();
    }
}
