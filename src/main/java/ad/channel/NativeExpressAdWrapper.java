/*
 * Wraps one loaded native express ad as the app's NativeAd and passes its render, show and click
 * events to a NativeAdListener. The wrapper registers itself with the ad only in bindAdListener,
 * and its event methods call mListener directly. bindAdListener therefore has to run before render
 * for any event to arrive. bindDislike adds dislike handling through NativeAdDislikeListener, and
 * destroy frees the ad.
 */
package ad.channel;

import ad.bean.AdConfig;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import nativead.callback.NativeAd;
import nativead.callback.NativeAdListener;

/**
 * 将ExpressAd相关操作封装在内
 */
public class NativeExpressAdWrapper implements NativeAd, TTNativeExpressAd.ExpressAdInteractionListener {

    public TTNativeExpressAd mExpressAd;
    public AdConfig.TouTiaoBean mRequest;
    public NativeAdListener mListener;

    public NativeExpressAdWrapper(TTNativeExpressAd ttNativeExpressAd, AdConfig.TouTiaoBean request) {
        this.mExpressAd = ttNativeExpressAd;
        this.mRequest = request;
    }

    public void bindAdListener(NativeAdListener listener) {
        mListener = listener;
        // Registration happens here rather than in the constructor, so the ad sends events to this
        // wrapper only once a listener is set.
        mExpressAd.setExpressInteractionListener(this);
    }

    @Override
    public void onAdClicked(View view, int type) {
        mListener.onAdClicked(view, type);
    }

    @Override
    public void onAdShow(View view, int type) {
        mListener.onAdShow(view, type);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        mListener.onRenderFail(view, msg, code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        mListener.onRenderSuccess(view, width, height);
    }

    public void bindDislike(Activity activity) {
        // A new NativeAdDislikeListener is created on each call and reads mListener at event time.
        this.mExpressAd.setDislikeCallback(activity, new NativeAdDislikeListener(this));
    }

    public void render() {
        if (mExpressAd != null) {
            mExpressAd.render();
        }
    }

    public void destroy() {
        if (mExpressAd != null) {
            mExpressAd.destroy();
        }
    }
}
