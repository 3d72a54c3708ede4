/*
 * Declares the callbacks an ad uses to report status, clicks, closing, display, playback end and
 * failure.
 */
package app.ad.callback;

public interface AdEventListener {
    /**
     * 广告状态回调
     */
    void onAdStatus(int type);
    void onAdClick();
    void onAdClose();
    void onAdFailed(String reason);
    void onAdShow();
    void onPlayEnd();
    void onFail();
}
