/*
 * Drives one splash ad and acts as the SDK's listener. The constructor creates a SplashAD; showAd
 * fetches the ad into the given container and refreshes the request id. SDK callbacks go to the
 * AdCallback and to ReportManager: clicks and exposures become report events, while load success
 * and failure each upload one record. All of these carry the current request id. mListener must be
 * non-null, since the click, exposure, dismiss and failure callbacks call it without a check.
 */
package app.ad.callback.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.ad.callback.SplashAd;
import app.config.AppConfig;
import app.log.LogUtil;
import app.ad.AdCallback;

/**
 * Serves as its own SDK listener.
 */
public class GdtSplashAd implements SplashAd, SplashADListener {

    public SplashAD splashAd;
    public AdConfig.GdtBean slotBean;
    public ViewGroup mAdContainer;
    /**
     * 广告加载和展示的监听器
     */
    public AdCallback mListener;

    public GdtSplashAd(Activity activity, AdConfig.GdtBean adBean, ViewGroup adContainer,
                       AdCallback listener) {
        mListener =listener;
        mAdContainer = adContainer;
        slotBean =adBean;
        LogUtil.d("GdtSplashAd :" + adBean.adSlotId);
        splashAd = new SplashAD(activity, adBean.adSlotId, this, 0);
    }

    @Override
    public void showAd() {
        if (splashAd != null) {
            //container为当前Activity的布局容器，开屏广告视图会被add进这个容器中
            splashAd.fetchAndShowIn(mAdContainer);
            // The request id is refreshed on every show, and callbacks that arrive after this line
            // report under the new id through getRequestId.
            ReportManager.getInstance().refreshRequestId();
        }
    }

    /**
     * 广告点击回调
     */
    public void onADClicked() {
        LogUtil.d("onADClicked :");
        mListener.onClickAd();
        ReportManager.getInstance().report(slotBean,"report","click",
                ReportManager.getInstance().getRequestId());
    }

    /**
     * 广告拉取成功，代表广告资源(包括文字、图片等)已经加载完成，广告可随时被展示
     */
    public void onADLoaded(long expireTimestamp) {
        LogUtil.d("onADLoaded :");
        // A successful load uploads a record with isQuota and isUse both true, and does not notify
        // the listener.
        reportAdState(1);

    }

    /**
     * 广告展示回调
     */
    public void onADExposure() {
        LogUtil.d("onADExposure :");
        mListener.onDisplayAd();
        ReportManager.getInstance().report(slotBean,"report","imp",
                ReportManager.getInstance().getRequestId());
    }

    /**
     * 广告被关闭回调
     */
    public void onADDismissed() {
        LogUtil.d("onADDismissed :");
        mListener.onCloseAd();
    }

    /**
     * 广告加载失败回调
     */
    public void onNoAD(AdError adError) {
        mListener.onAdError(adError.getErrorMsg(), adError.getErrorCode());

        // Failure notifies the listener first, then uploads a record with both flags false.
        reportAdState(2);

    }

    /**
     * 广告倒计时回调
     */
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADPresent() {

    }

    /**
     * Builds a single-record array and uploads it at once; status 1 sets both flags true and any
     * other value sets them false. A JSONException only prints the trace, so no upload happens.
     */
    private void reportAdState(int status) {
        try {
            JSONArray reportArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("appId",AppConfig.appId);
            object.put("slotId",slotBean.slotId);
            object.put("adAppId", slotBean.appId);
            object.put("adSlotId", slotBean.adSlotId);
            if (status == 1) {
                object.put("isQuota",true);
                object.put("isUse",true);
            } else {
                object.put("isQuota",false);
                object.put("isUse",false);
            }
            object.put("reqId",ReportManager.getInstance().getRequestId());
            reportArray.put(object);
            ReportManager.getInstance().upload(reportArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
