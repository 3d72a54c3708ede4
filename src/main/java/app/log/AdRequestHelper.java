/*
 * Resolves a slot's AdConfig and decides whether ad channels may be used, based on
 * InitState.initStatus. Status 2 reads AdManager.map directly. Statuses 1 and 3 re-parse the init
 * result cached in preferences under "result", and they gate availability on the stored failTimes
 * count.
 */
package app.log;

import ad.bean.AdConfig;
import ad.bean.InitProcessor;
import ad.bean.InitState;
import app.config.SdkHelper;
import ad.manager.AdManager;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdRequestHelper {

    /**
     * Returns null for a null map or empty slotId, an empty cache, any parse exception, or any
     * status other than 1, 2 or 3.
     */
    public static AdConfig getAdBean(String slotId) {
        if (AdManager.map == null || TextUtils.isEmpty(slotId))
            return null;
        LogUtil.d("requestChannel :" + InitState.initStatus);
        switch (InitState.initStatus) {
            case 2:

                return AdManager.map.get(slotId);
            case 1:
            case 3:

                String sp = SdkHelper.getPreferences().getString("result", "");
                if (TextUtils.isEmpty(sp))
                    return null;
                try {
                    JSONObject jsonObject = new JSONObject(sp);
                    InitProcessor.parseInitResult(jsonObject);
                    return AdManager.map.get(slotId);
                } catch (Exception e) {
                    LogUtil.d("sp初始化失败");
                    e.printStackTrace();
                    return null;
                }
        }
        return null;
    }

    public static boolean isChannelAvailable() {
        if (InitState.initStatus == 2)
            return true;
        if (InitState.initStatus == 1) {
            // The channel stays available below three recorded failures: failTimes 2 gives true, 3
            // gives false.
            return SdkHelper.getPreferences().getInt("failTimes", 0) >= 3 ? false : true;
        }
        if (InitState.initStatus == 3) {
            int failTimes = SdkHelper.getPreferences().getInt("failTimes", 0);
            // When initVersion is 1, this triggers one reinit and drops it to 0, so later status-3
            // calls skip the reinit unless initVersion is set back to 1.
            if (InitState.initVersion == 1) {
                InitState.initVersion--;
                AdManager.reinit();
            }
            return failTimes >= 3 ? false : true;
        }
        return false;
    }
}
