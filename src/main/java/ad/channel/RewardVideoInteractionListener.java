/*
 * Passes the playback events of a loaded reward video to the inner listener of RewardVideoAdapter.
 * RewardVideoLoadListener attaches this object once the ad loads. Show and bar-click events are
 * also reported to ReportManager with the reward request id. A show clears the adapter's loaded
 * flag. Every event is dropped while the adapter has no inner listener, and reward verification
 * and skips are ignored.
 */
package ad.channel;

import ad.bean.ReportManager;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {


    public final RewardVideoAdapter adapter;

    public RewardVideoInteractionListener(RewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdShow() {
        if (adapter.mInnerVideoListener != null) {
            // loaded stays false until the next successful load sets it again. It is cleared only
            // when an inner listener is present.
            adapter.loaded = false;
            adapter.mInnerVideoListener.onAdShow();
            ReportManager.getInstance().report(adapter.touTiaoBean, "report",
                    "imp", ReportManager.getInstance().getRewardRequestId());
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (adapter.mInnerVideoListener != null) {
            // The bar click is the only event here treated as a click and reported.
            adapter.mInnerVideoListener.onAdClick();
            ReportManager.getInstance().report(adapter.touTiaoBean, "report",
                    "click", ReportManager.getInstance().getRewardRequestId());
        }
    }

    @Override
    public void onAdClose() {
        if (adapter.mInnerVideoListener != null) {
            adapter.mInnerVideoListener.onAdClose();
        }
    }

    @Override
    public void onVideoComplete() {
        if (adapter.mInnerVideoListener != null) {
            adapter.mInnerVideoListener.onPlayEnd();
        }
    }

    @Override
    public void onVideoError() {
        if (adapter.mInnerVideoListener != null) {
            // Playback errors reuse onAdFailed with a fixed message and no error code.
            adapter.mInnerVideoListener.onAdFailed("播放出错");
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    @Override
    public void onSkippedVideo() {
    }

}
