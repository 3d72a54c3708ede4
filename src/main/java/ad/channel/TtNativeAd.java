/*
 * Loads native express ads for one slot config and acts as its own SDK load callback, handing the
 * results to a NativeAdLoadListener. The constructor builds a slot with the caller's count and
 * size. loadAd starts the request and refreshes ReportManager's click id. reportRequest then uses
 * that id as reqId when it uploads a one-entry report: type 1 on success, type 2 on failure. Each
 * loaded ad is wrapped in NativeExpressAdWrapper, and the receiver binds listeners and renders it.
 */
package ad.channel;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.config.AppConfig;
import app.json.JsonUtil;
import app.log.LogUtil;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import nativead.callback.NativeAd;
import nativead.callback.NativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtNativeAd implements TTAdNative.NativeExpressAdListener {

    public TTAdNative mAdNative;
    public NativeAdLoadListener mHlNativeAdListener;
    public AdSlot mAdSlot;
    public AdConfig.TouTiaoBean mRequest;

    public TtNativeAd(Activity context, AdConfig.TouTiaoBean request, float width, float height,
                      int count, NativeAdLoadListener listener) {
        TTAdManager ttAdManager = SdkManager.get();
        SdkManager.get().requestPermissionIfNecessary(context);
        mAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        this.mRequest = request;
        this.mHlNativeAdListener = listener;
        LogUtil.d("TtNativeAd :" + width + "---" + height);

        // Unlike the banner slot, no image size is set. The count and the express view width and
        // height come straight from the caller.
        mAdSlot = new AdSlot.Builder()
                .setCodeId(mRequest.adSlotId)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(width, height)
                .build();
    }

    public void loadAd() {
        if (this.mAdNative != null) {
            LogUtil.d("TtNativeAd loadAd:");
            this.mAdNative.loadNativeExpressAd(this.mAdSlot, this);
            // The click id is refreshed once per load request. The report sent from either result
            // callback reads the id current at that moment.
            ReportManager.getInstance().refreshClickId();
        }
    }

    @Override
    public void onError(int code, String msg) {
        LogUtil.d("TtNativeAd onError:" + msg);
        mHlNativeAdListener.onAdFailed(msg);
        reportRequest(2);
    }

    /**
     * Uploads one entry at once instead of batching it. Type 1 sets isQuota and isUse true and any
     * other type sets them false. A JSON error only prints the stack trace, and nothing is
     * uploaded.
     */
    private void reportRequest(int type) {
        try {
            JSONArray appendList = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("appId", AppConfig.appId);
            item.put("slotId", mRequest.slotId);
            item.put("adAppId", mRequest.appId);
            item.put("adSlotId", mRequest.adSlotId);
            if (type == 1) {
                item.put("isQuota", true);
                item.put("isUse", true);
            } else {
                item.put("isQuota", false);
                item.put("isUse", false);
            }
            item.put("reqId", ReportManager.getInstance().getClickId());
            appendList.put(item);
            ReportManager.getInstance().upload(appendList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        LogUtil.d(JsonUtil.newStringBuilder("TtNativeAd onNativeExpressAdLoad:").append(
                ads.size()).toString());
        List<NativeAd> resList = new ArrayList<>();
        // An empty list still reaches onAdReady as an empty result and is reported as type 1. The
        // banner path instead treats zero ads as an error.
        for (TTNativeExpressAd ad : ads) {
            resList.add(new NativeExpressAdWrapper(ad, mRequest));
        }
        mHlNativeAdListener.onAdReady(resList);
        reportRequest(1);
    }


}
