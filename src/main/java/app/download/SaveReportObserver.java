/*
 * Handles the response of the device-app save report. A network error is reported through
 * AppHelper.reportLog as reportSaveFail. A body not flagged by AppHelper.isErrorResponse is
 * reported as reportSaveSuccess with its text, and a flagged body is only logged. Both reportLog
 * calls here pass an empty key.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import app.hotspot.core.AppHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SaveReportObserver implements Observer<ResponseBody> {
    public final Context context;

    public SaveReportObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("11111", "=====string======" + e.toString());
        AppHelper.reportLog(this.context, "reportSaveFail", "", "上报手机应用失败==" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            if (!AppHelper.isErrorResponse(string)) {
                AppHelper.reportLog(this.context, "reportSaveSuccess", "", "上报手机应用成功==" + string);
            }
            Log.e("11111", "=====string======" + string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
