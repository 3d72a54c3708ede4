package nativead.callback;

import android.app.Activity;

/**
 * One loaded native ad, handed out by NativeAdLoadListener.onAdReady.
 */
public interface NativeAd {
    void bindAdListener(NativeAdListener listener);

    void bindDislike(Activity activity);

    void render();

    void destroy();
}
