// Stand-in for the NGA (Sirius/UC) ad SDK (not served here): a network with no ad to show; only the members this app calls.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.sirius.nga.properties.NGAProperties;

public class NGASDKFactory {
    private static final StandInSDK SDK = new StandInSDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }

    /**
     * init succeeds (and keeps its config); every loadAd ends in the listener's onErrorAd.
     */
    public static class StandInSDK implements NGASDK {
        /** The code this stand-in reports for "no ad to show". */
        public static final int NO_AD = 4001;
        public Map<String, Object> config;

        @Override
        public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
            this.config = config;
            new Handler(Looper.getMainLooper()).post(callback::success);
        }

        @Override
        public void loadAd(NGAProperties properties) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (properties.getListener() != null) {
                    properties.getListener().onErrorAd(NO_AD, "没有广告");
                }
            });
        }
    }
}
