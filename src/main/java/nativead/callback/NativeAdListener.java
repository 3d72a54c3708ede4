package nativead.callback;

import android.view.View;

/**
 * Events of one bound native ad: rendering and interaction, then the user's dislike choice.
 */
public interface NativeAdListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    /**
     * view is the rendered ad, ready to be added to the layout.
     */
    void onRenderSuccess(View view, float width, float height);

    void onDislikeSelected(int position, String value);

    void onDislikeCancel();

    void onDislikeRefuse();
}
