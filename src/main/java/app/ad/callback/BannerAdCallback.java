package app.ad.callback;

/**
 * Banner callbacks; GdtBannerListener passes state code 6 when the banner closes.
 */
public interface BannerAdCallback {

    /**
     * 广告接口请求完成，广告数据已获取到
     */
    void onAdReady();

    /**
     * 广告展示
     */
    void onDisplayAd();

    /**
     * 广告点击
     */
    void onClickAd();

    /**
     * 广告状态更新
     *
     * @param nStateCode : 状态码
     */
    void onAdStateChanged(int nStateCode);

    /**
     * 广告失败
     */
    void onAdError(String errMsg, int nErrorCode);
}
