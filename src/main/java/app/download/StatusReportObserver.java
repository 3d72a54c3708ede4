/*
 * Handles the response of a report whose kind is named by status, for the given key. status serves
 * as the reportLog tag and as the prefix of its message, so one class covers several report kinds.
 * Failures are reported and successes only logged.
 */
package app.download;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.hotspot.core.AppHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class StatusReportObserver implements Observer<ResponseBody> {
    public final Context context;
    public final String key;
    public final String status;

    /**
     * Arguments come as status before key, the reverse of the field order, so callers must pass
     * them in that order.
     */
    public StatusReportObserver(Context context, String status, String key) {
        this.context = context;
        this.status = status;
        this.key = key;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("11111", "=====string======" + e.toString());
        // The error text is shown to the user as a long toast and is also reported through
        // AppHelper.
        Toast.makeText(this.context, e.toString(), Toast.LENGTH_LONG).show();
        AppHelper.reportLog(this.context, this.status, this.key, this.status + "失败==" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            String string = responseBody.string();
            // Only bodies that AppHelper.isErrorResponse flags are reported; others are just
            // logged.
            if (AppHelper.isErrorResponse(string)) {
                AppHelper.reportLog(this.context, this.status, this.key, this.status + "失败==" + string);
            }
            Log.e("11111", "=====string======" + string + "===status===" + this.status);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
