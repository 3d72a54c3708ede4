/*
 * Dislike callback for the banner ad loaded by BannerLoadListener. Choosing a reason sends state 1
 * to the owning TtBannerAd's callback, and cancel and refuse do nothing.
 */
package ad.channel;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class ExpressDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final BannerLoadListener loadListener;

    public ExpressDislikeListener(BannerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onSelected(int position, String value) {
        // 用户选择不喜欢原因后，通知广告状态变化
        loadListener.bannerAd.mListener.onAdStateChanged(1);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefuse() {
    }
}
