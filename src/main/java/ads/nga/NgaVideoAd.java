/*
 * Reward video for one NGA slot config, acting as its own video listener. Loading goes through the
 * NGASDK with properties bound to this object. onReadyAd stores the controller and sets adReady;
 * isReady checks that flag and show uses the controller. Error, show, click, close and completion
 * events go to the AdEventListener, and impressions and clicks are reported under the reward
 * request id. appendReportJson batches request-report entries, and onDestroy frees the controller.
 */
package ads.nga;

import ad.bean.AdConfig;
import ad.bean.InitProcessor;
import ad.bean.ReportManager;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdSource;
import app.config.AppConfig;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.sirius.nga.NGASDKFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NgaVideoAd implements AdSource,
        NGAVideoListener {


    public AdConfig.NgaBean mNgaBean;
    public NGAVideoProperties mVideoProperties;
    public NGASDK mSdk;
    public NGAVideoController mController;
    public AdEventListener mListener;
    /**
     * Set true in onReadyAd, and no method here sets it back to false.
     */
    public boolean adReady;

    /**
     * Follows the same batching rule as NgaInsertAd.appendReportJson, but reqId is the reward
     * request id. Type 1 appends a true entry, uploads the whole array and returns a new empty
     * one. Any other type appends a false entry and returns the same array, so [] with type 3
     * gives one false entry. A JSON error returns an empty array and drops the collected entries.
     */
    public JSONArray appendReportJson(JSONArray reportArr, int type) {
        try {
            JSONObject reportData = new JSONObject();
            reportData.put("appId", AppConfig.appId);
            reportData.put("slotId", mNgaBean.slotId);
            reportData.put("adAppId", mNgaBean.appId);
            reportData.put("adSlotId", mNgaBean.adSlotId);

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
            reportData.put("reqId", ReportManager.getInstance().getRewardRequestId());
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



    public NgaVideoAd(Activity context, AdConfig.NgaBean request, AdEventListener videoListener) {
        InitProcessor.initNga(context);
        this.mNgaBean = request;
        mListener = videoListener;
        // The SDK receives the config's appId and adSlotId. slotId is used here only in the report
        // entries.
        mVideoProperties = new NGAVideoProperties(context, mNgaBean.appId, mNgaBean.adSlotId);
        mVideoProperties.setListener(this);
        mSdk = NGASDKFactory.getNGASDK();
    }

    public void load() {
        if (mSdk != null && mVideoProperties != null) {
            mSdk.loadAd(mVideoProperties);
        }
    }

    /**
     * A ready ad requires both the properties and a past ready callback. onErrorAd leaves adReady
     * as it is, so an error after an earlier success does not clear it.
     */
    public boolean isReady() {
        return mVideoProperties != null && adReady;
    }

    public void show() {
        if (mController != null) {
            mController.showAd();
        }
    }

    @Override
    public void onRequestAd() {

    }

    @Override
    public void onErrorAd(int errorCode, String errorDesc) {
        if (mListener != null) {
            // The description and code are joined with "---", so "no fill" and 5 give "no
            // fill---5".
            mListener.onAdFailed(errorDesc + "---" + errorCode);
        }
    }

    @Override
    public <T extends NGAdController> void onReadyAd(
            T controller) {

        // A null controller or a missing listener ignores the callback entirely: adReady is
        // unchanged and no status is sent.
        if (controller != null && mListener != null) {
            mController = (NGAVideoController) controller;
            adReady = true;
            // Status 4 is the only ready signal here. NgaInsertAd follows the same status with
            // onAdReady.
            mListener.onAdStatus(4);
        }
    }

    @Override
    public void onShowAd() {
        if (mListener != null) {
            mListener.onAdShow();
            // Every show callback is reported as an impression with the reward request id.
            ReportManager.getInstance().report(mNgaBean, "report", "imp", ReportManager.getInstance().getRewardRequestId());
        }

    }

    @Override
    public void onClickAd() {
        if (mListener != null) {
            mListener.onAdClick();
            ReportManager.getInstance().report(mNgaBean, "report", "click", ReportManager.getInstance().getRewardRequestId());
        }
    }

    @Override
    public void onCloseAd() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }

    @Override
    public void onCompletedAd() {
        if (mListener != null) {
            mListener.onPlayEnd();
        }
    }

    /**
     * Destroys the controller and drops it, so show does nothing until the next onReadyAd.
     */
    public void onDestroy() {
        if (mController != null) {
            mController.destroyAd();
            mController = null;
        }
    }
}
