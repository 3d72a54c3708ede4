/*
 * Handles the response of an app-open report for key and operationType. A network error is
 * reported through AppHelper.reportLog as reportOpenFail. A body that AppHelper.isErrorResponse
 * does not flag is reported as reportOpenSuccess, along with operationType and the response text.
 * An error body is only logged.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import app.hotspot.core.AppHelper;

import okhttp3.ResponseBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class OpenAppObserver implements Observer<ResponseBody> {
    public final Context context;
    public final String key;
    public final int operationType;

    public OpenAppObserver(Context context, String key, int operationType) {
        this.context = context;
        this.key = key;
        this.operationType = operationType;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("11111", "=====reportOpenAppInfo======" + e.toString());
        AppHelper.reportLog(this.context, "reportOpenFail", this.key, "上报apk打开失败==" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // Catches any Exception, so a failure inside reportLog is also printed instead of reaching
        // the stream.
        try {
            String string = responseBody.string();
            if (!AppHelper.isErrorResponse(string)) {
                AppHelper.reportLog(this.context, "reportOpenSuccess", this.key, "上报apk打开成功==operationType==" + this.operationType + "==response==" + string);
            }
            Log.e("11111", "=====reportOpenAppInfo======" + string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
