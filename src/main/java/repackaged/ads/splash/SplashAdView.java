package repackaged.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import ad.bean.AdConfig;
import ad.channel.SplashAdAdapter;
import app.ad.AdCallback;
import app.ad.callback.gdt.GdtSplashAd;
import app.log.AdRequestHelper;
import app.log.LogUtil;

/**
 * Shows the splash ad of one slot in a container: the first display channel of the slot's config
 * that has a splash (GDT or TT) is used. Without a config or such a channel the callback hears
 * onAdError at once, so the caller can go on.
 */
public class SplashAdView {
    public Activity mActivity;
    public String slotId;
    public ViewGroup mAdContainer;
    public AdCallback mCallback;

    public SplashAdView(Activity activity, String slotId, ViewGroup container, AdCallback callback) {
        this.mActivity = activity;
        this.slotId = slotId;
        this.mAdContainer = container;
        this.mCallback = callback;
    }

    public void loadAndShow() {
        AdConfig config = AdRequestHelper.isChannelAvailable() ? AdRequestHelper.getAdBean(slotId) : null;
        if (config == null) {
            LogUtil.d("SplashAdView no config for " + slotId);
            mCallback.onAdError("没有广告配置", -1);
            return;
        }
        for (AdConfig.BaseBean bean : config.getDisplayChannels()) {
            if (bean.channel == 2) {
                new GdtSplashAd(mActivity, (AdConfig.GdtBean) bean, mAdContainer, mCallback).showAd();
                return;
            }
            if (bean.channel == 3) {
                new SplashAdAdapter(mActivity, (AdConfig.TouTiaoBean) bean, mAdContainer, mCallback).showAd();
                return;
            }
        }
        mCallback.onAdError("没有可用的开屏广告渠道", -2);
    }
}
