/*
 * Handles the response of an install report identified by key. Failures go to AppHelper.reportLog
 * under reportInstallFail: a network error always, and a received body only when
 * AppHelper.isErrorResponse flags it. Other responses are just logged.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import app.hotspot.core.AppHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class InstallFailObserver implements Observer<ResponseBody> {
    public final Context context;
    public final String key;

    public InstallFailObserver(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("11111", "=====string======" + e.toString());
        AppHelper.reportLog(this.context, "reportInstallFail", this.key, "上报商业包信息失败==" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // The body is read once into string because a response body can be consumed only once;
            // later uses reuse this value.
            String string = responseBody.string();
            if (AppHelper.isErrorResponse(string)) {
                AppHelper.reportLog(this.context, "reportInstallFail", this.key, "上报商业包信息解析==" + string);
            }
            Log.e("11111", "=====string======" + string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
