/*
 * Takes the result of the banner express-ad request made by TtBannerAd and passes it to that
 * banner's callback. On success only the first ad is used. It gets a slide interval, an
 * interaction listener and a dislike callback, and then rendering starts. The view reaches
 * TtBannerAd later, through NativeExpressInteractionListener.onRenderSuccess.
 */
package ad.channel;

import app.json.JsonUtil;
import app.log.LogUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    public final TtBannerAd bannerAd;

    public BannerLoadListener(TtBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onError(int code, String msg) {
        // The SDK's message and code are passed unchanged to the banner callback, message first.
        bannerAd.mListener.onAdError(msg, code);
        LogUtil.d(" onError " + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        LogUtil.d(JsonUtil.newStringBuilder(" onNativeExpressAdLoad ").append(
                ads.size()).toString());
        // An empty result is passed to the listener as an error.
        if (ads.size() == 0) {
            bannerAd.mListener.onAdError("没有广告", 0);
            return;
        }
        // TtBannerAd builds its slot with an ad count of 1, so any other ads in the list are
        // ignored.
        TTNativeExpressAd mExpressAd = ads.get(0);
        // 30 * 1000 gives 30000. NativeExpressInteractionListener sets the interval back to 0 when
        // rendering fails.
        mExpressAd.setSlideIntervalTime(30 * 1000);
        mExpressAd.setExpressInteractionListener(new NativeExpressInteractionListener(this, mExpressAd));
        mExpressAd.setDislikeCallback(bannerAd.mActivity, new ExpressDislikeListener(this));
        // 调用render开始渲染广告
        mExpressAd.render();
    }
}
