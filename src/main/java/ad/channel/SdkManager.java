package ad.channel;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the TT (Pangle) ad manager. init runs once per process, with the TT app id from the
 * init config.
 */
public class SdkManager {
    public static boolean initialized = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context, String ttAppId) {
        if (!initialized) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(ttAppId).build());
            initialized = true;
        }
    }
}
