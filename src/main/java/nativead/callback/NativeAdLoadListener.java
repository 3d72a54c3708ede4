package nativead.callback;

import java.util.List;

/**
 * Result of one native ad load.
 */
public interface NativeAdLoadListener {
    void onAdFailed(String msg);

    void onAdReady(List<NativeAd> ads);
}
