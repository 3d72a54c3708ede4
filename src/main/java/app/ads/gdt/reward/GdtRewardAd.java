/*
 * Wraps a GDT rewarded video behind AdSource. The constructor builds the SDK ad with a
 * GdtRewardListener bound to this object, and load and show forward to the SDK. The listener sets
 * the shared adReady flag and relays SDK events to mVideoListener. createAndPostJson builds this
 * slot's usage entries for ReportManager.
 */
package app.ads.gdt.reward;

import app.ad.callback.AdEventListener;
import app.ad.callback.AdSource;
import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.config.AppConfig;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GdtRewardAd implements AdSource {
    public AdEventListener mVideoListener;
    public RewardVideoAD rewardVideoAd;
    /**
     * This initialiser runs before the constructor body, so the listener already exists when it is
     * passed to RewardVideoAD.
     */
    public RewardVideoADListener listener = new GdtRewardListener(this);
    /**
     * Set true by the listener's onADLoad and reset to false in its onVideoComplete.
     */
    public boolean adReady;
    public AdConfig.GdtBean mGdtBean;

    public GdtRewardAd(Activity activity, AdConfig.GdtBean gdtBean, AdEventListener videoListener) {
        this.mVideoListener = videoListener;
        this.mGdtBean = gdtBean;
        rewardVideoAd = new RewardVideoAD(activity, gdtBean.adSlotId, listener, true);
    }

    public boolean isReady() {
        // The ad must have reported a load and must not have been shown by the SDK yet, so a
        // loaded ad counts as ready only until it is displayed.
        if (rewardVideoAd != null && adReady && !rewardVideoAd.hasShown()) {
            return true;
        } else
            return false;
    }

    public void load() {
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAD();
        }
    }

    public void show() {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD();
        }
    }

    public void onDestroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    /**
     * Appends one entry for this slot. With type 1 the entry is flagged quota and used, the whole
     * array is uploaded, and a new empty array is returned. Any other type flags both false and
     * returns the same, longer array so the caller keeps collecting. Example: two entries and type
     * 0 give the same array with three, while type 1 uploads three and returns empty. A JSON error
     * returns an empty array.
     */
    public JSONArray createAndPostJson(JSONArray reportArray, int type) {

        JSONArray jsonArray;

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("appId", AppConfig.appId);
            jsonObject.put("slotId", mGdtBean.slotId);
            jsonObject.put("adAppId", mGdtBean.appId);
            jsonObject.put("adSlotId", mGdtBean.adSlotId);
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
                ReportManager.getInstance().upload(reportArray.toString());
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

}
