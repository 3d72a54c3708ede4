/*
 * Fetches the app's ad configuration through InitDataTask. On a 200 response with status 0, it
 * rebuilds AdManager.map, caches the raw JSON in preferences, and starts each ad SDK whose app id
 * it found. parseInitResult hands every entry of the five ad-type arrays to parseAdData, which
 * fills one AdConfig per type and keeps the first non-empty app id per network in static fields.
 * Those static ids feed the SDK start calls and initNga. Any failure increments the stored
 * failTimes counter and sets InitState.initStatus to 3; success clears the counter and sets it to
 * 2.
 */
package ad.bean;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ad.channel.SdkManager;
import ad.manager.AdManager;
import app.config.SdkHelper;
import app.http.HttpTaskDispatcher;
import app.log.LogUtil;
import app.http.HttpTask;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.qq.e.comm.managers.GDTADManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitProcessor extends HttpTaskDispatcher {
    /**
     * Static app ids for each network. parseAdData fills them only while they are empty, so the
     * first non-empty id seen since class load wins, and later responses carrying other ids do not
     * replace it.
     */
    public static String gdtAppId = "";
    public static String ttAppId = "";
    public static String mtgAppId = "";
    public static String mtgExtend = "";
    public static String ngaAppId = "";
    /**
     * Prevents initNga from starting the SDK a second time; only setNgaInitialized changes it.
     */
    public static boolean ngaInitialized = false;
    public String appId;

    public InitProcessor(String appId) {
        this.appId = appId;
    }


    @Override
    public void onSuccess(int responseCode, String responseStr) {
        Log.d("InitDataProcessor", "finish" + responseCode + "---" + responseStr);

        if (responseCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject resultJson = new JSONObject(responseStr);
                // optInt yields 0 when status is absent, so a response without that key is treated
                // as success.
                int errorCode = resultJson.optInt("status");
                LogUtil.e("fs_sdk errorCode:" + errorCode);
                if (errorCode != 0) {
                    recordFailure();
                    return;
                }
                // Parsing runs before the preferences writes. A response that throws while parsing
                // is therefore neither cached nor marked as success; the catch records it as a
                // failure instead.
                parseInitResult(resultJson);
                SdkHelper.getPreferences().edit().putString("result",
                        resultJson.toString()).apply();
                SdkHelper.getPreferences().edit().remove("failTimes").apply();
                InitState.initStatus = 2;
            } catch (Exception e) {
                LogUtil.e("fs_sdk 初始化未知异常异常:");
                e.printStackTrace();
                recordFailure();
            }

        } else {

            recordFailure();
        }
    }

    @Override
    public HttpTask createTask() {
        return new InitDataTask(appId);
    }

    @Override
    public void onError(int code, String content) {
        Log.e("fs_sdk初始化失败 ", "code:  " + code +
                " content: " + content);
        // A code of -1 is only logged and leaves failTimes and initStatus untouched; every other
        // code counts as a failure.
        if (code != -1) {
            recordFailure();
        }
    }

    private void recordFailure() {
        // Reads the current count with a default of 0 and writes it back plus one, so the first
        // failure stores 1.
        SdkHelper.getPreferences().edit().putInt("failTimes",
                SdkHelper.getPreferences().getInt("failTimes",
                        0) + 1).apply();
        InitState.initStatus = 3;
    }


    /**
     * Fills the bean in mConfig that matches the entry's adFrom (sdk_gdt, sdk_mtg, sdk_csj or
     * sdk_hc) with its slot and app ids, the given priority and a fixed channel number. It then
     * stores mConfig in AdManager.map under that entry's slotId. All entries of one ad type share
     * the same mConfig, so the map can hold it under several keys, and a later entry with the same
     * adFrom overwrites an earlier one's fields.
     */
    public static void parseAdData(AdConfig mConfig, JSONObject json, int priority) {
        LogUtil.e("fs_sdk  parseAlostData bannerArray:" + json.toString());
        String adFrom = json.optString("adFrom");
        // key is local and starts empty on every call, so the isEmpty(key) checks below always
        // pass, and key becomes the current entry's slotId whenever that is non-empty. An
        // unrecognised adFrom or an empty slotId leaves key empty, and mConfig is still stored
        // under it.
        String key = "";
        if (adFrom.equals("sdk_gdt")) {
            mConfig.mGdtBean.slotId = json.optString("slotId");
            mConfig.mGdtBean.adSlotId = json.optString("adSlotId");
            mConfig.mGdtBean.appId = json.optString("adAppId");
            // priority is the entry's index in its array; for example, the third banner entry gets
            // 2.
            mConfig.mGdtBean.priority = priority;
            mConfig.mGdtBean.channel = 2;
            if (TextUtils.isEmpty(gdtAppId) && !TextUtils.isEmpty(mConfig.mGdtBean.appId)) {
                gdtAppId = mConfig.mGdtBean.appId;
            }
            if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(mConfig.mGdtBean.slotId)) {
                key = mConfig.mGdtBean.slotId;
            }
        } else if (adFrom.equals("sdk_mtg")) {
            mConfig.mMtgBean.slotId = json.optString("slotId");
            mConfig.mMtgBean.adSlotId = json.optString("adSlotId");
            mConfig.mMtgBean.appId = json.optString("adAppId");
            mConfig.mMtgBean.priority = priority;
            mConfig.mMtgBean.channel = 1;
            // Because optString returns an empty string for a missing key, mtgExtend ends up
            // holding the first non-empty extendStr among sdk_mtg entries.
            if (TextUtils.isEmpty(mtgExtend)) {
                mtgExtend = json.optString("extendStr");
            }
            if (TextUtils.isEmpty(mtgAppId) && !TextUtils.isEmpty(mConfig.mMtgBean.appId)) {
                mtgAppId = mConfig.mMtgBean.appId;
            }
            if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(mConfig.mMtgBean.slotId)) {
                key = mConfig.mMtgBean.slotId;
            }
        } else if (adFrom.equals("sdk_csj")) {
            mConfig.touTiaoBean.slotId = json.optString("slotId");
            mConfig.touTiaoBean.adSlotId = json.optString("adSlotId");
            mConfig.touTiaoBean.appId = json.optString("adAppId");
            mConfig.touTiaoBean.priority = priority;
            mConfig.touTiaoBean.channel = 3;
            if (TextUtils.isEmpty(ttAppId) && !TextUtils.isEmpty(mConfig.touTiaoBean.appId)) {
                ttAppId = mConfig.touTiaoBean.appId;
            }
            if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(mConfig.touTiaoBean.slotId)) {
                key = mConfig.touTiaoBean.slotId;
            }
        } else if (adFrom.equals("sdk_hc")) {
            mConfig.mNgaBean.slotId = json.optString("slotId");
            mConfig.mNgaBean.adSlotId = json.optString("adSlotId");
            mConfig.mNgaBean.appId = json.optString("adAppId");
            mConfig.mNgaBean.priority = priority;
            mConfig.mNgaBean.channel = 4;
            if (TextUtils.isEmpty(ngaAppId) && !TextUtils.isEmpty(mConfig.mNgaBean.appId)) {
                ngaAppId = mConfig.mNgaBean.appId;
            }
            Log.d("InitDataProcessor", "add sdk_hc :" + key + "---" +
                    mConfig.mNgaBean.slotId);
            if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(mConfig.mNgaBean.slotId)) {
                key = mConfig.mNgaBean.slotId;
            }

        }
        Log.d("InitDataProcessor", "add in :" + key + "---" +
                mConfig.toString());
        AdManager.map.put(key, mConfig);
    }

    public static void initNga(Activity activity) {
        LogUtil.e("初始化gdt:initNga" + ngaAppId + "---" + !ngaInitialized);
        // Does nothing unless an activity is given, an sdk_hc app id has been parsed, and
        // ngaInitialized is still false. NgaInitCallback receives the result of init.
        if (activity != null && !TextUtils.isEmpty(ngaAppId) && !ngaInitialized) {
            NGASDK instance = NGASDKFactory.getNGASDK();
            Map<String, Object> params = new HashMap<>();
            params.put("appId", ngaAppId);
            params.put("debugMode", false);
            instance.init(activity, params, new NgaInitCallback());
        }

    }

    public static String getMtgAppId() {
        return mtgAppId;
    }

    public static void initMtg(String appId, String appKey) {
        // Both values must be non-empty; otherwise the method only logs an error.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            LogUtil.d("MTG init :" + appId + "---");

            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
            sdk.setUserPrivateInfoType(SdkHelper.mContext, "authority_all_info", 1);
            sdk.init(map, SdkHelper.mContext);
        } else {
            LogUtil.e("MTG appid or appkey empty");
        }
    }

    /**
     * Returns its argument, so a caller can set the flag and use the value in one expression.
     */
    public static boolean setNgaInitialized(boolean isNgaInitialized) {
        InitProcessor.ngaInitialized = isNgaInitialized;
        return isNgaInitialized;
    }

    /*
    初始化结果解析
     */
    public static void parseInitResult(JSONObject resultJson) throws JSONException {

        // A response without a data object gives null here, and the next line then throws a
        // NullPointerException, which onSuccess catches and records as a failure.
        JSONObject json = resultJson.optJSONObject("data");
        JSONArray bannerArray = json.optJSONArray("banner");
        JSONArray splashArray = json.optJSONArray("splash");
        JSONArray interstitialArray = json.optJSONArray("interstitial");
        JSONArray nativeArray = json.optJSONArray("native");
        JSONArray videoArray = json.optJSONArray("video");
        // The map is cleared before it is refilled, so keys from an earlier configuration that are
        // absent now disappear. If parsing throws partway, the map keeps only what was added up to
        // that point.
        AdManager.map.clear();
        if (bannerArray != null) {
            // Each ad-type array that is present gets its own AdConfig with fresh beans for all
            // four networks, so beans for networks missing from the array stay at their defaults.
            AdConfig mConfig = new AdConfig();
            mConfig.mGdtBean = new AdConfig.GdtBean();
            mConfig.touTiaoBean = new AdConfig.TouTiaoBean();
            mConfig.mMtgBean = new AdConfig.MtgBean();
            mConfig.mNgaBean = new AdConfig.NgaBean();
            // getJSONObject throws JSONException when an element is not an object, which ends
            // parsing for this array and all later ones.
            for (int i = 0; i < bannerArray.length(); i++) {
                parseAdData(mConfig,
                        bannerArray.getJSONObject(i), i);
            }
        }
        if (splashArray != null) {
            AdConfig mConfig = new AdConfig();
            mConfig.mGdtBean = new AdConfig.GdtBean();
            mConfig.touTiaoBean = new AdConfig.TouTiaoBean();
            mConfig.mMtgBean = new AdConfig.MtgBean();
            mConfig.mNgaBean = new AdConfig.NgaBean();
            for (int i = 0; i < splashArray.length(); i++) {
                parseAdData(mConfig,
                        splashArray.getJSONObject(i), i);
            }
        }
        if (interstitialArray != null) {
            AdConfig mConfig = new AdConfig();
            mConfig.mGdtBean = new AdConfig.GdtBean();
            mConfig.touTiaoBean = new AdConfig.TouTiaoBean();
            mConfig.mMtgBean = new AdConfig.MtgBean();
            mConfig.mNgaBean = new AdConfig.NgaBean();
            for (int i = 0; i < interstitialArray.length(); i++) {
                parseAdData(mConfig,
                        interstitialArray.getJSONObject(i), i);
            }
        }
        if (nativeArray != null) {
            AdConfig mConfig = new AdConfig();
            mConfig.mGdtBean = new AdConfig.GdtBean();
            mConfig.touTiaoBean = new AdConfig.TouTiaoBean();
            mConfig.mMtgBean = new AdConfig.MtgBean();
            mConfig.mNgaBean = new AdConfig.NgaBean();
            for (int i = 0; i < nativeArray.length(); i++) {
                parseAdData(mConfig,
                        nativeArray.getJSONObject(i), i);
            }
        }
        if (videoArray != null) {
            AdConfig mConfig = new AdConfig();
            mConfig.mGdtBean = new AdConfig.GdtBean();
            mConfig.touTiaoBean = new AdConfig.TouTiaoBean();
            mConfig.mMtgBean = new AdConfig.MtgBean();
            mConfig.mNgaBean = new AdConfig.NgaBean();
            for (int i = 0; i < videoArray.length(); i++) {
                parseAdData(mConfig,
                        videoArray.getJSONObject(i), i);
            }
        }

        // Each SDK init has its own catch, so one failing does not stop the others or the caching
        // in onSuccess.
        if (!TextUtils.isEmpty(InitProcessor.ttAppId)) {
            try {
                LogUtil.e("初始化tt:fza" + ttAppId);
                SdkManager.init(SdkHelper.mContext, InitProcessor.ttAppId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(InitProcessor.gdtAppId)) {
            try {
                LogUtil.e("初始化gdt:fza" + gdtAppId);
                GDTADManager.getInstance().initWith(SdkHelper.mContext,
                        InitProcessor.gdtAppId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(InitProcessor.mtgAppId)) {
            try {
                LogUtil.e("初始化gdt:mtg" + gdtAppId + "--" + mtgExtend);
                // The MTG start is posted to the main handler as MtgInitTask instead of running on
                // the current thread.
                SdkHelper.getMainHandler().post(new MtgInitTask());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
