/*
 * Loads one TouTiao splash ad and reports its traffic and events. The constructor builds the
 * TTAdNative and an AdSlot sized to the screen. showAd starts the load with this object as
 * listener and then refreshes the shared request id. The SDK answers through onSplashAdLoad,
 * onError or onTimeout; after a successful load, display callbacks come through
 * setSplashInteractionListener(this). A load success uploads one traffic record with status 1 and
 * a load error one with status 2. Shows and clicks are sent as events, and all of these carry the
 * request id current when the callback runs.
 */
package ad.channel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.ad.AdCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.bean.AdConfig.TouTiaoBean;
import ad.bean.ReportManager;
import app.ad.callback.SplashAd;
import app.config.AppConfig;
import app.config.SdkHelper;

/**
 * Loads a splash ad into mAdContainer and forwards its events to adListener.
 */
public class SplashAdAdapter implements SplashAd, TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    public TouTiaoBean adBean;
    public AdSlot adSlot;
    public AdCallback adListener;
    public ViewGroup mAdContainer;
    public TTAdNative adNative;

    public SplashAdAdapter(Activity ctx, TouTiaoBean bean, ViewGroup view, AdCallback listener) {
        adListener = listener;
        mAdContainer = view;
        adBean = bean;
        TTAdManager ttAdManager = SdkManager.get();
        // 申请部分权限
        SdkManager.get().requestPermissionIfNecessary(ctx);
        //创建TTAdNative对象,用于调用广告请求接口
        adNative = ttAdManager.createAdNative(ctx.getApplicationContext());

        adSlot = new AdSlot.Builder()
                .setCodeId(adBean.adSlotId) // 广告代码位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(SdkHelper.getScreenSize(ctx, true)[0], SdkHelper.getScreenSize(ctx, true)[1]) // 须填准确的像素尺寸。
                .build();
    }

    @Override
    public void showAd() {
        // The request id is replaced right after the load starts; reports made later read
        // whichever id is current at that time.
        adNative.loadSplashAd(adSlot, this);
        ReportManager.getInstance().refreshRequestId();
    }

    // 上报流量请求
    private void reportStatus(int status) {
        try {
            JSONArray array = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("appId", AppConfig.appId);
            item.put("slotId", adBean.slotId);
            item.put("adAppId", adBean.appId);
            item.put("adSlotId", adBean.adSlotId);
            if (status == 1) {
                item.put("isQuota", true);
                item.put("isUse", true);
            } else {
                item.put("isQuota", false);
                item.put("isUse", false);
            }
            item.put("reqId", ReportManager.getInstance().getRequestId());
            array.put(item);
            ReportManager.getInstance().upload(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        adListener.onCloseAd();
        // Clicks and impressions are both sent with step "report" and the current request id.
        ReportManager.getInstance().report(adBean, "report", "click", ReportManager.getInstance().getRequestId());
    }

    @Override
    public void onAdShow(View view, int type) {
        adListener.onDisplayAd();
        ReportManager.getInstance().report(adBean, "report", "imp", ReportManager.getInstance().getRequestId());
    }

    @Override
    public void onAdSkip() {
        adListener.onCloseAd();
    }

    @Override
    public void onAdTimeOver() {
        adListener.onAdSkip();
    }

    @Override
    public void onError(int code, String message) {
        adListener.onAdError(message, code);
        // A load error uploads a traffic record with status 2 after notifying the caller.
        reportStatus(2);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        ttSplashAd.setSplashInteractionListener(this);
        // The container is cleared first, so only the new splash view is shown in it.
        mAdContainer.removeAllViews();
        mAdContainer.addView(ttSplashAd.getSplashView());
        reportStatus(1);
    }

    @Override
    public void onTimeout() {
        // A timeout reaches the caller as error code 0; unlike onError, it uploads no traffic
        // record.
        adListener.onAdError("开屏广告加载超时", 0);
    }
}
