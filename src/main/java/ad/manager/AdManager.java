package ad.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.bean.AdConfig;
import ad.bean.InitProcessor;
import ad.bean.InitState;
import app.config.AppConfig;
import app.config.SdkHelper;

/**
 * Entry point of the ad layer: fetches the slot config for the app id and keeps it in map
 * (slotId -> AdConfig), which InitProcessor fills and AdRequestHelper reads.
 */
public class AdManager {
    public static Map<String, AdConfig> map = new HashMap<>();

    /**
     * Must run before any ad is requested (usually in Application.onCreate). The config request
     * runs on a worker thread; until it ends initStatus stays 1 (in progress).
     */
    public static void init(Context context, String appId, boolean debug) {
        SdkHelper.init(context, debug);
        AppConfig.appId = appId;
        InitState.initStatus = 1;
        new InitProcessor(appId).process();
    }

    /**
     * Requests the config again with the app id given to init.
     */
    public static void reinit() {
        new InitProcessor(AppConfig.appId).process();
    }

    public static void onDestroy() {
        map.clear();
    }
}
