/*
 * Receives the load result of a reward video for RewardVideoAdapter. On success it stores the ad,
 * sets loaded, attaches the adapter's interaction listener and then sends status 3. On error it
 * passes the message to the inner listener.
 */
package ad.channel;

import app.log.LogUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    public final RewardVideoAdapter adapter;

    public RewardVideoLoadListener(RewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtil.e("TtRewardVideo code:" + code + " msg: " + msg);
        if (adapter.mInnerVideoListener != null) {
            // The message and code are joined with no separator, so "timeout" and 20001 give
            // "timeout20001".
            adapter.mInnerVideoListener.onAdFailed(msg + code);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        adapter.rewardVideoAd = ad;
        adapter.loaded = true;
        // The interaction listener is attached before status 3 is sent, so a caller that shows the
        // ad on that status already gets playback events.
        adapter.rewardVideoAd.setRewardAdInteractionListener(adapter.interactionListener);
        if (adapter.mInnerVideoListener != null) {
            adapter.mInnerVideoListener.onAdStatus(3);
        }
    }

    @Override
    public void onRewardVideoCached() {
    }
}
