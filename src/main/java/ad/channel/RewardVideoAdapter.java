/*
 * Wraps one TouTiao reward video slot. The constructor takes the slot id from the bean and creates
 * a TTAdNative from SdkManager. loadAd builds an AdSlot for the current screen orientation and
 * sends the request, with results going to rewardListener. rewardVideoAd and loaded are public
 * fields, and both listeners are built with this adapter. isReady reports loaded, and show plays
 * rewardVideoAd once it is set. onDestroy clears both fields. appendReport collects traffic
 * records and uploads them as a batch.
 */
package ad.channel;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.bean.AdConfig.TouTiaoBean;
import ad.bean.ReportManager;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdSource;
import app.config.AppConfig;
import app.config.SdkHelper;
import app.log.LogUtil;

public class RewardVideoAdapter implements AdSource {

    public Activity mActivity;
    public TTAdNative adNative;
    public TouTiaoBean touTiaoBean;
    public String adSlotId;
    public AdEventListener mInnerVideoListener;
    //声明激励视频广告请求监听器
    public TTAdNative.RewardVideoAdListener rewardListener = new RewardVideoLoadListener(this);
    public TTRewardVideoAd rewardVideoAd;
    public boolean loaded; //激励视频是否加载成功
    public TTRewardVideoAd.RewardAdInteractionListener interactionListener = new RewardVideoInteractionListener(this);

    /**
     * If setup throws, the caller's listener gets onFail. adNative may then stay null, and loadAd
     * skips the request.
     */
    public RewardVideoAdapter(Activity activity, TouTiaoBean bean, AdEventListener listener) {
        super();
        try {
            mActivity = activity;
            touTiaoBean = bean;
            mInnerVideoListener = listener;
            //创建TTAdNative对象
            TTAdManager ttAdManager = SdkManager.get();
            SdkManager.get().requestPermissionIfNecessary(mActivity);
            adNative = ttAdManager.createAdNative(mActivity.getApplicationContext());
            adSlotId = bean.adSlotId;
            LogUtil.e("fza" + adSlotId + "--" + ttAdManager.getSDKVersion());
        } catch (Exception e) {
            LogUtil.e("ttRewardVide: error:");
            mInnerVideoListener.onFail();
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        if (loaded) {
            return true;
        }
        return false;
    }

    public void loadAd() {
        try {
            int orientation = mActivity.getResources().getConfiguration().orientation;
            // Landscape maps to HORIZONTAL; portrait and any undefined orientation map to
            // VERTICAL.
            orientation = orientation == Configuration.ORIENTATION_LANDSCAPE ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adSlotId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setImageAcceptedSize(SdkHelper.getScreenSize(mActivity, true)[0],
                            SdkHelper.getScreenSize(mActivity, true)[1])
                    .setUserID("")//用户id,必传参数
                    .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
            // Cleared before the request, so isReady returns false from now until something sets
            // loaded again.
            loaded = false;
            if (adNative != null) {
                adNative.loadRewardVideoAd(adSlot, rewardListener);
            }
            //发起广告请求，加载广告结果回到RewardVideoAdListener中的回调
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        rewardVideoAd = null;
        loaded = false;
    }

    public void show() {
        // Does nothing while no ad object has been stored.
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(mActivity);
        }
    }

    /**
     * Appends one record to array. With status 1 the record is marked used, the whole array is
     * uploaded, and a new empty array is returned. Any other status only appends and returns the
     * same array, so callers must keep the return value. Example: status 2, then 2, then 1 sends
     * one upload of three records and returns an empty array. If JSON building fails, the
     * collected records are discarded.
     */
    public JSONArray appendReport(JSONArray array, int status) {
        try {
            JSONObject item = new JSONObject();
            item.put("appId", AppConfig.appId);
            item.put("slotId", touTiaoBean.slotId);
            item.put("adAppId", touTiaoBean.appId);
            item.put("adSlotId", touTiaoBean.adSlotId);
            if (status == 1) {
                item.put("isQuota", true);
                item.put("isUse", true);
            } else {
                item.put("isQuota", false);
                item.put("isUse", false);
            }
            // Tagged with the reward request id, not the splash request id.
            item.put("reqId", ReportManager.getInstance().getRewardRequestId());
            array.put(item);

            if (status == 1) {
                ReportManager.getInstance().upload(array.toString());
                array = new JSONArray();
            }
        } catch (JSONException e) {
            array = new JSONArray();
            e.printStackTrace();
        }
        return array;
    }
}
