/*
 * Receives the GDT SDK's rewarded-video callbacks for one GdtRewardAd, updates its adReady flag
 * and forwards each event to that ad's mVideoListener. Impression and click reports go to
 * ReportManager under the reward request id.
 */
package app.ads.gdt.reward;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import ad.bean.ReportManager;
import app.log.LogUtil;

public class GdtRewardListener implements RewardVideoADListener {
    public final GdtRewardAd gdtRewardAd;

    public GdtRewardListener(GdtRewardAd gdtRewardAd) {
        this.gdtRewardAd = gdtRewardAd;
    }

    @Override
    public void onADLoad() {
        LogUtil.e("RewardVideoActivity:gdt onADLoadonADLoad");
        if (gdtRewardAd.mVideoListener != null) {
            // Readiness is only recorded when a listener is attached, so without one isReady stays
            // false even after a load.
            gdtRewardAd.adReady = true;
            gdtRewardAd.mVideoListener.onAdStatus(2);
        }
    }

    @Override
    public void onVideoCached() {
        LogUtil.e("RewardVideoActivity:gdt onVideoCachedonVideoCached");
    }

    @Override
    public void onADShow() {
        LogUtil.e("RewardVideoActivity:gdt onADShowonADShow");
          if (gdtRewardAd. mVideoListener != null) {

              gdtRewardAd. mVideoListener.onAdShow();
            // Sent only when a listener is attached, with the same reward request id that
            // createAndPostJson writes as reqId.
            ReportManager.getInstance().report(gdtRewardAd.  mGdtBean, "report", "imp", ReportManager.getInstance().getRewardRequestId());

        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {
        LogUtil.e("RewardVideoActivity:gdt onADClickonADClick");
        if (gdtRewardAd.mVideoListener != null) {
            gdtRewardAd.mVideoListener.onAdClick();
            ReportManager.getInstance().report(gdtRewardAd.mGdtBean, "report", "click", ReportManager.getInstance().getRewardRequestId());
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtil.e("RewardVideoActivity:gdt onVideoCompleteonVideoComplete");
        if (gdtRewardAd.mVideoListener != null) {
            gdtRewardAd.mVideoListener.onPlayEnd();
        }
        // Cleared whether or not a listener is attached, so isReady reports false after playback
        // until the next onADLoad.
        gdtRewardAd.adReady = false;
    }

    @Override
    public void onADClose() {
        LogUtil.e("RewardVideoActivity:gdt onADCloseclose");
        if (gdtRewardAd.mVideoListener != null) {
            gdtRewardAd.mVideoListener.onAdClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        LogUtil.e("RewardVideoActivity:gdt onError" + adError.getErrorMsg() + "--" + adError.getErrorCode());
        if (gdtRewardAd.mVideoListener != null) {
            // Message and code are joined as message--code because onAdFailed takes a single
            // string.
            gdtRewardAd.mVideoListener.onAdFailed(adError.getErrorMsg() + "--" + adError.getErrorCode());
        }
    }
}
