/*
 * Handles splash ad events. An error, a skip or a close each opens the next selection screen. A
 * display or click is only logged. The activity therefore moves on only through one of those three
 * outcomes.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.weltavel.evdavik.activity.SplashActivity;

import app.ad.AdCallback;

public class SplashAdCallback implements AdCallback {
    private final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdError(String errMsg, int code) {
        Log.e("SplashActivity", "onAdError" + errMsg + "---code :" + code);
        // The error code and message are only logged. Any ad failure still lets the user go on.
        SplashActivity.openSelectActivity(activity);
    }

    @Override
    public void onAdSkip() {
        Log.e("SplashActivity", "onAdSkip");
        SplashActivity.openSelectActivity(activity);
    }

    @Override
    public void onCloseAd() {
        Log.e("SplashActivity", "onCloseAd");
        SplashActivity.openSelectActivity(activity);
    }

    @Override
    public void onClickAd() {
        // A click does not navigate. The flow waits for a close or skip.
        Log.e("SplashActivity", "onClickAd");
    }

    @Override
    public void onDisplayAd() {
        Log.e("SplashActivity", "onDisplayAd");
    }
}
