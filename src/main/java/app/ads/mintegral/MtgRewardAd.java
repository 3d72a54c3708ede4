/*
 * Wraps a Mintegral rewarded video behind AdSource. The constructor derives app and unit ids from
 * the configured slot id and creates the SDK handler with this object as its listener. load and
 * show forward to that handler, and readiness is read from the SDK directly. Callbacks are relayed
 * to the AdEventListener, with impressions and clicks reported to ReportManager under the reward
 * request id that createAndPostJson also writes as reqId.
 */
package app.ads.mintegral;

import app.ad.callback.AdEventListener;
import app.ad.callback.AdSource;
import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.config.AppConfig;
import app.log.LogUtil;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MtgRewardAd implements AdSource, RewardVideoListener {

    public AdConfig.MtgBean mMtgBean;
    public AdEventListener mInnerVideoListener;
    public MTGRewardVideoHandler rewardHandler;

    public MtgRewardAd(Activity activity, AdConfig.MtgBean bean, AdEventListener innerVideoListener) {
        this.mInnerVideoListener = innerVideoListener;
        this.mMtgBean = bean;
        String mSlotId = bean.adSlotId;
        // With an empty slot id, or one without an underscore, no handler is created and the
        // listener gets a failure straight from the constructor. Afterwards isReady stays false and
        // load and show do nothing.
        if (!TextUtils.isEmpty(mSlotId) && mSlotId.contains("_")) {
            String mAppId = mSlotId.substring(0, mSlotId.indexOf("_"));
            // Splits at the first underscore, so "12_34_5" gives app id "12" and unit id "34_5".
            String mUnitId = mSlotId.substring(mSlotId.indexOf("_") + 1);
            LogUtil.d("MTGRewardVideo " + mSlotId + "---" + mAppId + "---" + mUnitId);

            rewardHandler = new MTGRewardVideoHandler(activity, mAppId, mUnitId);
            rewardHandler.setRewardVideoListener(this);
            LogUtil.d("MTGRewardVideo :" + mMtgBean.adSlotId);
        } else {
            mInnerVideoListener.onAdFailed("广告id初始化失败");
        }
    }

    public boolean isReady() {
        if (rewardHandler != null) {

            // No local ready flag is kept, so the handler's own state decides.
            return rewardHandler.isReady();
        } else
            return false;

    }

    public void load() {
        if (rewardHandler != null) {

            rewardHandler.load();
            LogUtil.d("load :");
        }
    }

    public void show() {
        if (rewardHandler != null) {
            LogUtil.d("show :");
            // The full configured slot id, underscore included, is passed to show.
            rewardHandler.show(mMtgBean.adSlotId);

        }
    }

    /**
     * Type 1 flags the new entry quota and used, uploads the whole array and returns a new empty
     * array. Any other type flags it false and returns reportArray itself with the entry appended.
     * Example: one entry and type 2 return the same array holding two, while type 1 uploads two
     * and returns empty. A JSON error returns an empty array.
     */
    public JSONArray createAndPostJson(JSONArray reportArray, int type) {

        JSONArray jsonArray;

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("appId", AppConfig.appId);
            jsonObject.put("slotId", mMtgBean.slotId);
            jsonObject.put("adAppId", mMtgBean.appId);
            jsonObject.put("adSlotId", mMtgBean.adSlotId);
            if (type == 1) {
                jsonObject.put("isQuota", true);
                jsonObject.put("isUse", true);
            } else {
                jsonObject.put("isQuota", false);
                jsonObject.put("isUse", false);
            }
            jsonObject.put("reqId", ReportManager.getInstance().getRewardRequestId());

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
    public void onVideoLoadSuccess(String placementId, String unitId) {
        // Sends status 1, where the GDT listener sends 2 on load.
        mInnerVideoListener.onAdStatus(1);
    }


    @Override
    public void onVideoLoadFail(String errorMsg) {
        if (mInnerVideoListener != null)
            mInnerVideoListener.onAdFailed(errorMsg);
    }

    @Override
    public void onAdShow() {
        if (mInnerVideoListener != null) {

            mInnerVideoListener.onAdShow();
            ReportManager.getInstance().report(mMtgBean, "report", "imp", ReportManager.getInstance().getRewardRequestId());
        }
    }


    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        // The completion flag and the reward name and amount are not passed on, so the listener
        // only hears that the ad closed.
        if (mInnerVideoListener != null)
            mInnerVideoListener.onAdClose();
    }

    @Override
    public void onVideoAdClicked(String placementId, String unitId) {
        if (mInnerVideoListener != null) {

            mInnerVideoListener.onAdClick();
            ReportManager.getInstance().report(mMtgBean, "report", "click", ReportManager.getInstance().getRewardRequestId());
        }
    }

    @Override
    public void onVideoComplete(String placementId, String unitId) {
        if (mInnerVideoListener != null)
            mInnerVideoListener.onPlayEnd();
    }

    @Override
    public void onEndcardShow(String placementId, String unitId) {

    }

    @Override
    public void onShowFail(String errorMsg) {
        // Show failures reach the listener through the same onAdFailed as load failures.
        if (mInnerVideoListener != null)
            mInnerVideoListener.onAdFailed(errorMsg);
    }


    @Override
    public void onLoadSuccess(String placementId, String unitId) {

    }
}
