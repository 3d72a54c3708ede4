/*
 * Receives UnifiedBannerView events for one GdtBannerAd and relays them to that ad's
 * BannerAdCallback. It adds imp and click reports through ReportManager under the session id. Each
 * relay first checks that a callback is set; with none, nothing is relayed or reported, though
 * onNoAD still logs.
 */
package app.ad.callback.gdt;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.log.LogUtil;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public class GdtBannerListener implements UnifiedBannerADListener {

    public final GdtBannerAd bannerAd;
    public final AdConfig.GdtBean slotBean;


    public GdtBannerListener(GdtBannerAd bannerAd, AdConfig.GdtBean slotBean) {
        this.bannerAd = bannerAd;
        this.slotBean = slotBean;
    }

    @Override
    public void onADReceive() {
        if (bannerAd.mAdListener != null) {
            bannerAd.mAdListener.onAdReady();
        }
    }

    @Override
    public void onADExposure() {
        if (bannerAd.mAdListener != null) {
            //此时显示广告
            bannerAd.mAdListener.onDisplayAd();
            // The ad's pending flag gates this report, so repeated exposures of the same banner
            // send imp only once per GdtBannerAd.
            if (GdtBannerAd.isPendingImpression(bannerAd)) {
                GdtBannerAd.setPendingImpression(bannerAd, false);//将状态改为false，表示曝光上报已经过
                ReportManager.getInstance().report(slotBean, "report", "imp",
                        ReportManager.getInstance().getSessionId());
            }
        }
    }

    @Override
    public void onADClosed() {
        if (bannerAd.mAdListener != null) {
            // Closing is passed on as state code 6 through onAdStateChanged, since
            // BannerAdCallback has no close method.
            bannerAd.mAdListener.onAdStateChanged(6);
        }
    }

    @Override
    public void onADClicked() {
        if (bannerAd.mAdListener != null) {
            // Unlike impressions, every click is reported, with no once-only flag.
            bannerAd.mAdListener.onClickAd();
            //上报点击数据
            ReportManager.getInstance().report(slotBean, "report", "click",
                    ReportManager.getInstance().getSessionId());
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.e("GdtBannerAd onNoAD: " + adError);
        if (bannerAd.mAdListener != null) {
            // The SDK's message and code are passed through unchanged; no report is sent for a
            // failed load.
            bannerAd.mAdListener.onAdError(adError.getErrorMsg(), adError.getErrorCode());
        }
    }


}
