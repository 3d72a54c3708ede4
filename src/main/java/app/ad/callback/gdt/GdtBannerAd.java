/*
 * Wraps the SDK's UnifiedBannerView for one configured slot behind the BannerAd contract. The
 * constructor builds the view with a GdtBannerListener, which relays SDK events to the caller's
 * BannerAdCallback; loadAd then requests content and release destroys the view. fillAdArray adds
 * records for this slot to a shared report array and uploads that array on request. The static
 * accessors let the listener read the callback and clear pendingImpression, so the first exposure
 * is the only one reported.
 */
package app.ad.callback.gdt;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.ad.callback.BannerAdCallback;
import app.config.AppConfig;
import app.log.LogUtil;

/**
 * 广点通Banner广告
 */
public class GdtBannerAd implements app.ad.callback.BannerAd {

    public UnifiedBannerView bannerView;
    public AdConfig.GdtBean mGdtBean;
    public BannerAdCallback mAdListener;
    /**
     * Starts true and is cleared by GdtBannerListener on the first exposure, which keeps the
     * impression report to one per instance.
     */
    public boolean pendingImpression = true;

    public GdtBannerAd(Activity activity, AdConfig.GdtBean adBean, BannerAdCallback listener) {
        mGdtBean = adBean;
        mAdListener = listener;
        bannerView = new UnifiedBannerView(activity, mGdtBean.adSlotId, new GdtBannerListener(this, adBean), null);
        bannerView.setRefresh(0);
    }

    @Override
    public View getView() {
        if (bannerView != null) {
            LogUtil.e("GdtBannerAd getView: " );
            return bannerView;
        }
        return null;
    }

    @Override
    public void loadAd() {
        if (bannerView != null) {
            bannerView.loadAD();
            LogUtil.e("GdtBannerAd loadAd: " );
        }
    }
    @Override
    public void setAdVisible(boolean isVisible) {
        if (bannerView != null) {
        }
    }

    @Override
    public void release() {
        // Nulling the view after destroying it turns later getView, loadAd and release calls into
        // no-ops.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
    /**
     * Type 1 appends a used record, uploads the whole array and returns a new empty one. Type 2
     * returns the array unchanged if this slot is already present; otherwise it appends an unused
     * record. Type 3 marks an existing record as used; if none exists, it appends a record with no
     * quota flags. Example: an empty array with type 2 comes back holding one record with isQuota
     * false, left for a later upload.
     */
    @Override
    public JSONArray fillAdArray(JSONArray reportArray, int type) {
        try {
            if(reportArray.length()>0){
                for (int i = 0; i < reportArray.length(); i++) {
                    JSONObject object = reportArray.getJSONObject(i);
                    // getString throws when a record lacks adSlotId, which jumps to the catch and
                    // replaces the whole array with an empty one.
                    if(object.getString("adSlotId").equals(mGdtBean.adSlotId))
                    {   if(type==2){
                        return reportArray;}
                        else   if(type==3){
                            object.put("isQuota",true);
                            object.put("isUse",true);
                        return reportArray;
                    }}
                }
            }
            JSONObject object = new JSONObject();
            object.put("appId",AppConfig.appId);
            object.put("slotId",mGdtBean.slotId);
            object.put("adAppId", mGdtBean.appId);
            object.put("adSlotId", mGdtBean.adSlotId);
            if (type == 1) {
                object.put("isQuota",true);
                object.put("isUse",true);
            } else if (type == 2) {
                object.put("isQuota",false);
                object.put("isUse",false);
            }
            // Banner records carry the session id as reqId, the same id the listener uses for imp
            // and click reports.
            object.put("reqId",ReportManager.getInstance().getSessionId());
            reportArray.put(object);
            if (type == 1) {
                ReportManager.getInstance().upload(reportArray.toString());
                reportArray = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportArray = new JSONArray();
        }
        return reportArray;
    }

    public static boolean isPendingImpression(GdtBannerAd bannerAd) {
        return bannerAd.pendingImpression;
    }

    public static BannerAdCallback getAdListener(GdtBannerAd bannerAd) {
        return bannerAd.mAdListener;
    }

    public static boolean setPendingImpression(GdtBannerAd bannerAd, boolean pendingImpression) {
        bannerAd.pendingImpression = pendingImpression;
        return pendingImpression;
    }

}
