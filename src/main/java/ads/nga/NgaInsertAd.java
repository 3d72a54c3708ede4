/*
 * Interstitial ad for one NGA slot config, acting as its own SDK listener. The constructor runs
 * InitProcessor.initNga and builds insert properties bound to this object. loadAd requests the ad,
 * and onReadyAd stores the controller that showAd and release then use. Error, show, click and
 * close callbacks go to the InterstitialAdListener, and impressions and clicks are reported under
 * the impression id.
 */
package ads.nga;

import ad.bean.AdConfig;
import ad.bean.InitProcessor;
import ad.bean.ReportManager;
import app.ad.callback.AdBase;
import app.ad.callback.InterstitialAdListener;
import app.config.AppConfig;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.sirius.nga.NGASDKFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NgaInsertAd implements AdBase, NGAInsertListener {
    public AdConfig.NgaBean mRequest;
    public NGASDK mSdk;
    public NGAInsertProperties mInsertProperties;
    public NGAInsertController mController;
    public InterstitialAdListener mAdListener;

    /**
     * Appends one request-report entry for this slot. Type 1 sets isQuota and isUse true, any
     * other type sets them false, and reqId is the current impression id. Unlike
     * TtBannerAd.fillAdArray it never updates an existing entry. Type 1 uploads everything
     * collected and returns a new empty array, so callers must keep the returned array. Example:
     * [a, b] with type 2 returns [a, b, c], and that array with type 1 uploads four entries and
     * returns an empty array. A JSON error also returns an empty array.
     */
    public JSONArray appendReportJson(JSONArray reportArr, int type) {
        try {
            JSONObject reportData = new JSONObject();
            reportData.put("appId", AppConfig.appId);
            reportData.put("slotId", mRequest.slotId);
            reportData.put("adAppId", mRequest.appId);
            reportData.put("adSlotId", mRequest.adSlotId);

            switch (type) {
                case 1:
                    reportData.put("isQuota", true);
                    reportData.put("isUse", true);
                    break;
                default:
                    reportData.put("isQuota", false);
                    reportData.put("isUse", false);
                    break;
            }
            reportData.put("reqId", ReportManager.getInstance().getImpressionId());
            reportArr.put(reportData);

            // type 1 uploads the collected entries at once and starts a new array
            if (type == 1) {
                ReportManager.getInstance().upload(reportArr.toString());
                reportArr = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportArr = new JSONArray();
        }
        return reportArr;
    }


    public NgaInsertAd(Activity context, AdConfig.NgaBean request, InterstitialAdListener adListener) {
        InitProcessor.initNga(context);
        mAdListener = adListener;
        this.mRequest = request;
        mInsertProperties = new NGAInsertProperties(
                context, this.mRequest.appId, this.mRequest.adSlotId);
        // Registering this object routes the load and display callbacks for these properties to
        // the methods below.
        mInsertProperties.setListener(this);
        mSdk = NGASDKFactory.getNGASDK();
    }

    public void loadAd() {
        // If either the SDK instance or the properties are null, no request is made and no error
        // callback follows.
        if (mSdk != null && mInsertProperties != null) {
            mSdk.loadAd(mInsertProperties);
        }
    }

    public void showAd() {
        // Calls made before onReadyAd has stored a controller, or after release, do nothing.
        if (mController != null) {
            mController.showAd();
        }
    }


    @Override
    public void onRequestAd() {

    }

    @Override
    public void onErrorAd(int code, String msg) {
        if (mAdListener != null) {
            mAdListener.onAdError(msg, code);
        }
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T controller) {
        if (mAdListener != null) {
            // The controller is kept only when a listener exists. With no listener the ad loads,
            // but showAd stays a no-op. State 4 is sent before onAdReady.
            mController = (NGAInsertController)controller;
            mAdListener.onAdStateUpdated(4);
            mAdListener.onAdReady();
        }
    }

    @Override
    public void onShowAd() {
        if (mAdListener != null) {
            mAdListener.onDisplayAd();
            // Impressions are reported on every show callback, with no first-only flag as in the
            // banner path.
            ReportManager.getInstance().report(mRequest, "report", "imp", ReportManager.getInstance().getImpressionId());
        }
    }

    @Override
    public void onClickAd() {
        if (mAdListener != null) {
            mAdListener.onClickAd();
            ReportManager.getInstance().report(mRequest, "report", "click", ReportManager.getInstance().getImpressionId());
        }
    }

    @Override
    public void onCloseAd() {
        if (mAdListener != null) {
            mAdListener.onCloseAd();
        }
    }

    /**
     * Cancels and closes the ad, then drops the controller, so showAd does nothing until a later
     * load becomes ready.
     */
    public void release() {
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
            mController = null;
        }
    }
}
