/*
 * Handles the response of a file-time report by recording in the firstFileTime preferences that
 * the report has gone through. The flag is set for any successful response, whatever its text; a
 * network error only logs and leaves the flag unset.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class FileTimeObserver implements Observer<ResponseBody> {
    public final Context context;

    public FileTimeObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("11111", "=====reportFileTimeInfo======" + e.toString());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            Log.e("11111", "=====reportFileTimeInfo======" + responseBody.string());
            // apply() writes asynchronously and does not report failure.
            SharedPreferences.Editor edit = this.context.getSharedPreferences("firstFileTime", Context.MODE_PRIVATE).edit();
            // If reading the body throws, this line is skipped and the flag stays unset.
            edit.putBoolean("fileTime", true);
            edit.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
