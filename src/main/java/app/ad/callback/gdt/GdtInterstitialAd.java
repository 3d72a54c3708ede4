/*
 * Wraps the SDK's UnifiedInterstitialAD for one slot. The constructor creates it with a
 * GdtInterstitialListener that carries the caller's listener; loadAd then requests content, showAd
 * displays it, and release closes and destroys it. fillAdArray appends a slot record keyed by the
 * impression id, the same id the listener uses for its imp and click reports.
 */
package app.ad.callback.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.ad.callback.AdBase;
import app.ad.callback.InterstitialAdListener;
import app.config.AppConfig;
import app.log.LogUtil;

public class GdtInterstitialAd implements AdBase {

    public UnifiedInterstitialAD interstitialAd;
    public AdConfig.GdtBean mGdtBean;

    public GdtInterstitialAd(Activity activity, AdConfig.GdtBean adBean, InterstitialAdListener listener) {
        // If the SDK constructor throws, interstitialAd stays null and loadAd, showAd and release
        // all do nothing.
        try {
            mGdtBean = adBean;
            LogUtil.d("GdtInsertAd");
            interstitialAd = new UnifiedInterstitialAD(activity, adBean.adSlotId,
                    new GdtInterstitialListener(this, listener, adBean), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 marks the record as used, uploads the whole array and returns a new empty one. Any
     * other type adds an unused record and returns the same array for a later upload. A
     * JSONException yields an empty array, which drops earlier records. Example: an array with one
     * unused record, called with type 1, uploads two records.
     */
    public JSONArray fillAdArray(JSONArray reportArray, int type) {
        try {
            JSONObject object = new JSONObject();
            object.put("appId",AppConfig.appId);
            object.put("slotId",mGdtBean.slotId);
            object.put("adAppId", mGdtBean.appId);
            object.put("adSlotId", mGdtBean.adSlotId);
            if (type == 1) {
                object.put("isQuota",true);
                object.put("isUse",true);
            } else {
                object.put("isQuota",false);
                object.put("isUse",false);
            }
            object.put("reqId",ReportManager.getInstance().getImpressionId());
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

    public void loadAd(){
        if(interstitialAd!=null){
            interstitialAd.loadAD();

        }
    }

    public void showAd() {
        if (interstitialAd != null) {
            try {
                // Exceptions thrown by show are printed and swallowed, so the caller gets no
                // signal that display failed.
                interstitialAd.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void release() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }
    }
}
