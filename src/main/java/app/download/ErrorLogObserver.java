/*
 * Observes an error-log upload response and only logs it: the body text on success, the throwable
 * on failure. There is no retry or state change, and subscription and completion are ignored.
 */
package app.download;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ErrorLogObserver implements Observer<ResponseBody> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("11111", "=====reportErrorLog======" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            Log.e("11111", "=====reportErrorLog======" + responseBody.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
