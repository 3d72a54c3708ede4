/*
 * Callbacks through which an interstitial ad reports that it is ready, shown, clicked or closed,
 * plus state codes and errors.
 */
package app.ad.callback;

/**
 * 广点通插屏广告监听器
 */
public interface InterstitialAdListener {
    void onAdReady();

    void onDisplayAd();

    void onClickAd();

    void onCloseAd();

    void onAdStateUpdated(int nStateCode);

    void onAdError(String errMsg, int nErrorCode);
}
