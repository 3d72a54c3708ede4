/*
 * Translates UnifiedInterstitialAD callbacks into InterstitialAdListener calls. Exposures and
 * clicks are also reported through ReportManager under the impression id, the id
 * GdtInterstitialAd.fillAdArray writes as reqId. When the listener is null, no callback runs and
 * nothing is reported.
 */
package app.ad.callback.gdt;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.ad.callback.InterstitialAdListener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialListener implements UnifiedInterstitialADListener {

    public final InterstitialAdListener interstitialListener;
    public final AdConfig.GdtBean slotBean;


    public GdtInterstitialListener(GdtInterstitialAd interstitialAd, InterstitialAdListener interstitialListener, AdConfig.GdtBean adBean) {
        this.interstitialListener = interstitialListener;
        this.slotBean = adBean;
    }

    @Override
    public void onADReceive() {
        if (interstitialListener != null) {
            // Receipt is signalled as state code 2 before onAdReady, so listeners see the state
            // change first.
            interstitialListener.onAdStateUpdated(2);
            interstitialListener.onAdReady();
        }

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (interstitialListener != null) {
            // Load failure only notifies the listener; unlike the splash ad, no quota record is
            // uploaded here.
            interstitialListener.onAdError(adError.getErrorMsg(), adError.getErrorCode());
        }
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        // Each exposure is reported; there is no once-only flag like the banner's
        // pendingImpression.
        if (interstitialListener != null) {
            interstitialListener.onDisplayAd();
            //上报曝光数据
            ReportManager.getInstance().report(slotBean, "report", "imp",
                    ReportManager.getInstance().getImpressionId());
        }
    }

    @Override
    public void onADClicked() {
        if (interstitialListener != null) {
            interstitialListener.onClickAd();
            //上报点击数据
            ReportManager.getInstance().report(slotBean, "report", "click",
                    ReportManager.getInstance().getImpressionId());
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        if (interstitialListener != null) {
            // Closing only notifies the listener; the SDK object stays alive until
            // GdtInterstitialAd.release.
            interstitialListener.onCloseAd();
        }
    }
}
