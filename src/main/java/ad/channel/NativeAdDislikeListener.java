/*
 * Passes the three dislike outcomes of a native express ad to the NativeAdListener held by its
 * NativeExpressAdWrapper. The wrapper installs this callback through bindDislike.
 */
package ad.channel;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * 拒绝或者关闭广告的监听器
 */
public class NativeAdDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    public final NativeExpressAdWrapper wrapper;

    public NativeAdDislikeListener(NativeExpressAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    // each choice goes to the listener bound to the wrapper, if any
    @Override
    public void onSelected(int position, String value) {
        // The wrapper's listener is read when each event arrives, not when this object is built. A
        // listener bound after bindDislike is still reached, and while none is bound the event is
        // dropped.
        if (wrapper.mListener != null) {
            wrapper.mListener.onDislikeSelected(position, value);
        }
    }

    @Override
    public void onCancel() {
        if (wrapper.mListener != null) {
            wrapper.mListener.onDislikeCancel();
        }
    }

    @Override
    public void onRefuse() {
        if (wrapper.mListener != null) {
            wrapper.mListener.onDislikeRefuse();
        }
    }
}
