// Stand-in for the Tencent GDT ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Every loadAD ends in onError; nothing is ever loaded, so showAD does nothing.
 */
public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(AdError.NO_AD, "没有广告")));
    }

    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }
}
