// Stand-in for the Mintegral ad SDK (not served here): a network with no ad to show; only the members this app calls.
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {
    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void setUserPrivateInfoType(Context context, String key, int type);

    void init(Map<String, String> configuration, Context context);
}
