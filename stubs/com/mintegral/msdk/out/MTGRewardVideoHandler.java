// Stand-in for the Mintegral ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every load ends in onVideoLoadFail; never ready, so show ends in onShowFail.
 */
public class MTGRewardVideoHandler {
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onVideoLoadFail("no ad");
            }
        });
    }

    public void show(String rewardId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onShowFail("no ad loaded");
            }
        });
    }
}
