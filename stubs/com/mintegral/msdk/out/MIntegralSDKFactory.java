// Stand-in for the Mintegral ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.mintegral.msdk.out;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {
    private static final StandInSDK SDK = new StandInSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }

    /**
     * Keeps what it is given: the configuration of the last init and the private-info settings.
     */
    public static class StandInSDK implements MIntegralSDK {
        public Map<String, String> configuration;
        public final Map<String, Integer> privateInfo = new HashMap<>();

        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void setUserPrivateInfoType(Context context, String key, int type) {
            privateInfo.put(key, type);
        }

        @Override
        public void init(Map<String, String> configuration, Context context) {
            this.configuration = configuration;
        }
    }
}
