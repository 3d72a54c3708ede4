/*
 * Drives a Mintegral interstitial video. The constructor splits the configured slot id into app
 * and unit ids and creates the SDK handler with this object as its listener. loadAd and showAd
 * forward to that handler, and SDK callbacks are relayed to the InterstitialAdListener.
 * Impressions and clicks are reported to ReportManager under the impression id, and
 * createAndPostJson appends this slot's usage entry to the shared report array.
 */
package app.ads.mintegral;

import app.ad.callback.AdBase;
import app.ad.callback.InterstitialAdListener;
import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.config.AppConfig;
import app.log.LogUtil;

import android.app.Activity;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MtgInterstitialAd implements AdBase, InterstitialVideoListener {

    public InterstitialAdListener mListener;
    public MTGInterstitialVideoHandler interstitialHandler;
    public AdConfig.MtgBean slot;

    public MtgInterstitialAd(Activity activity, AdConfig.MtgBean bean, InterstitialAdListener listener) {
        this.mListener = listener;
        this.slot = bean;

        String mSlotId = slot.adSlotId;

        // A slot id without an underscore leaves interstitialHandler null, and loadAd and showAd
        // then report error code -1 instead of calling the SDK.
        if (!mSlotId.contains("_"))
            return;
        String mAppId = mSlotId.substring(0, mSlotId.indexOf("_"));
        // Splits at the first underscore, so "12_34_5" gives app id "12" and unit id "34_5".
        String mUnitId = mSlotId.substring(mSlotId.indexOf("_") + 1);
        LogUtil.d("MTGInsertAd " + mSlotId + "---" + mAppId + "---" + mUnitId);
        // The handler is built with the application context rather than the activity.
        interstitialHandler = new MTGInterstitialVideoHandler(activity.getApplication(), mAppId, mUnitId);
        interstitialHandler.setInterstitialVideoListener(this);

    }

    public void loadAd() {
        if (interstitialHandler != null) {

            interstitialHandler.load();
        } else {
            mListener.onAdError("广告位创建失败", -1);
        }

    }

    public void showAd() {
        if (interstitialHandler != null) {
            interstitialHandler.show();
        } else {
            mListener.onAdError("广告位创建失败", -1);
        }
    }

    public void release() {

        if (interstitialHandler != null) {
            // Only drops the reference, so afterwards loadAd and showAd take the error path.
            interstitialHandler = null;

        }

    }

    /**
     * Type 1 marks the new entry quota and used, uploads the whole array and returns a new empty
     * one. Other types append an entry flagged false and return the same array. A JSON error
     * yields an empty array.
     */
    public JSONArray createAndPostJson(JSONArray reportArray, int type) {

        JSONArray jsonArray;

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("appId", AppConfig.appId);
            jsonObject.put("slotId", slot.slotId);
            jsonObject.put("adAppId", slot.appId);
            jsonObject.put("adSlotId", slot.adSlotId);
            if (type == 1) {
                jsonObject.put("isQuota", true);
                jsonObject.put("isUse", true);
            } else {
                jsonObject.put("isQuota", false);
                jsonObject.put("isUse", false);
            }
            // The impression id, the same one used for this ad's impression and click reports.
            jsonObject.put("reqId", ReportManager.getInstance().getImpressionId());

            reportArray.put(jsonObject);
            if (type == 1) {
                ReportManager. getInstance().upload
                        (reportArray.toString());
                jsonArray = new JSONArray();
            } else {
                jsonArray = reportArray;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    @Override
    public void onLoadSuccess(String placementId, String unitId) {
        LogUtil.d("onLoadSuccess" + placementId);
    }

    @Override
    public void onVideoLoadSuccess(String placementId, String unitId) {
        LogUtil.d("onVideoLoadSuccess" + placementId);
        if (mListener != null) {

            // State 1 is sent before onAdReady. Only this video-loaded callback notifies the
            // listener, while onLoadSuccess just logs.
            mListener.onAdStateUpdated(1);
            mListener.onAdReady();

        }

    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        LogUtil.d("onVideoLoadFail" + errorMsg);
        if (mListener != null) {
            mListener.onAdError(errorMsg, 0);
        }
    }

    @Override
    public void onAdShow() {
        LogUtil.d("onAdShow");
        if (mListener != null) {
            mListener.onDisplayAd();
            ReportManager.getInstance().report(slot, "report", "imp", ReportManager.getInstance().getImpressionId());

        }

    }


    @Override
    public void onAdClose(boolean isCompleteView) {
        LogUtil.d("onAdClose");
        if (mListener != null) {
            mListener.onCloseAd();
        }

    }


    @Override
    public void onShowFail(String errorMsg) {
        // Show failures use the same onAdError call and code 0 as load failures.
        LogUtil.d("onShowFail :" + errorMsg);
        if (mListener != null) {
            mListener.onAdError(errorMsg, 0);
        }
    }

    @Override
    public void onVideoAdClicked(String placementId, String unitId) {
        LogUtil.d("onVideoAdClicked :" + placementId);

        if (mListener != null) {
            mListener.onClickAd();
            ReportManager.getInstance().report(slot, "report", "click", ReportManager.getInstance().getImpressionId());

        }
    }

    @Override
    public void onVideoComplete(String placementId, String unitId) {
        // The completion, reward-close and end-card callbacks only log.
        LogUtil.d("onVideoComplete" + placementId);

    }

    @Override
    public void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus) {

        LogUtil.d("onVideoComplete" + rewardAlertStatus);

    }

    @Override
    public void onEndcardShow(String placementId, String unitId) {
        LogUtil.d("onVideoComplete" + placementId);

    }
}
