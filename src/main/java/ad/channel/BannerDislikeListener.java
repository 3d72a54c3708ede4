package ad.channel;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * 拒绝或者关闭广告的监听器
 */
public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    /**
     * The wrapper this callback was created for; bindDislike passes itself here.
     */
    public final NativeExpressAdWrapper wrapper;

    public BannerDislikeListener(NativeExpressAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    // the wrapper never stores its listener, so every callback fails
    @Override
    public void onSelected(int position, String value) {
        throw new NullPointerException();
    }

    @Override
    public void onCancel() {
        throw new NullPointerException();
    }

    @Override
    public void onRefuse() {
        throw new NullPointerException();
    }
}
