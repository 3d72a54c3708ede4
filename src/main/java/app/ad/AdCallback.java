package app.ad;

/**
 * Splash ad events. onAdError, onAdSkip and onCloseAd end the splash; onClickAd and onDisplayAd
 * only inform.
 */
public interface AdCallback {
    void onAdError(String errMsg, int code);

    void onAdSkip();

    void onCloseAd();

    void onClickAd();

    void onDisplayAd();
}
