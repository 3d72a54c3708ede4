// Stand-in for the Mintegral ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load ends in onVideoLoadFail; nothing is loaded, so show ends in onShowFail.
 */
public class MTGInterstitialVideoHandler {
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onVideoLoadFail("no ad");
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onShowFail("no ad loaded");
            }
        });
    }
}
