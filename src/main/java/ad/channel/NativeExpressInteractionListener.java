/*
 * Handles the render, show and click events of the banner ad loaded by BannerLoadListener, and
 * reaches the owning TtBannerAd through that listener. Each event goes to the banner callback.
 * Clicks, and only the first impression, are reported to ReportManager with the session id. A
 * successful render stores the view in TtBannerAd.mBannerView, which is what getView returns.
 */
package ad.channel;

import ad.bean.ReportManager;
import app.log.LogUtil;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerLoadListener loadListener;
    public final TTNativeExpressAd mExpressAd;

    public NativeExpressInteractionListener(BannerLoadListener loadListener, TTNativeExpressAd mExpressAd) {
        this.loadListener = loadListener;
        this.mExpressAd = mExpressAd;
    }

    @Override
    public void onAdClicked(View view, int type) {
        loadListener.bannerAd.mListener.onClickAd();
        // Every click is reported, unlike impressions, and each report is tagged with the current
        // session id.
        ReportManager.getInstance().report(loadListener.bannerAd.mRequest, "report", "click", ReportManager.getInstance().getSessionId());
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtil.d(" onAdShow ");
        loadListener.bannerAd.mListener.onDisplayAd();
        // only the first impression is reported
        if (loadListener.bannerAd.mReportImpression) {
            loadListener.bannerAd.mReportImpression = false;
            ReportManager.getInstance().report(loadListener.bannerAd.mRequest, "report", "imp", ReportManager.getInstance().getSessionId());
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        LogUtil.d(" onRenderFail " + msg);
        loadListener.bannerAd.mListener.onAdError(msg, code);
        // A failed render sets the slide interval to 0, replacing the 30000 set when the ad
        // loaded.
        mExpressAd.setSlideIntervalTime(0);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The view is stored before onAdReady fires, so a callback that calls getView at once
        // receives the view and not null.
        loadListener.bannerAd.mBannerView = view;
        loadListener.bannerAd.mListener.onAdReady();
        LogUtil.d(" onRenderSuccess " + width + "--" + height);
    }
}
