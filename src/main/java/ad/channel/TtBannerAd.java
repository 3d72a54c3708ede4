/*
 * Banner ad for one slot config, built on the express-ad SDK. The constructor builds a one-ad, 320
 * by 50 request slot, and loadAd sends it with a new BannerLoadListener. That listener's helpers
 * later write mBannerView, clear mReportImpression and call mListener, so these public fields are
 * shared across the package. getView returns a view only after a render succeeds. fillAdArray
 * builds the request-report entries that are batched and uploaded through ReportManager.
 */
package ad.channel;

import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.ad.callback.BannerAd;
import app.ad.callback.BannerAdCallback;
import app.config.AppConfig;
import app.json.JsonUtil;
import app.log.LogUtil;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TtBannerAd implements BannerAd {

    public AdConfig.TouTiaoBean mRequest;
    public BannerAdCallback mListener;
    public AdSlot mAdSlot;
    public TTAdNative mAdNative;

    public final Activity mActivity;

    /**
     * Written by NativeExpressInteractionListener on a successful render and cleared by release.
     */
    public View mBannerView;

    /**
     * Starts true so that the first onAdShow reports an impression.
     * NativeExpressInteractionListener sets it false after that, and nothing here sets it back,
     * not even release.
     */
    public boolean mReportImpression = true;


    public TtBannerAd(Activity context, AdConfig.TouTiaoBean request, BannerAdCallback adListener) {
        this.mListener = adListener;
        this.mRequest = request;
        this.mActivity = context;
        TTAdManager ttAdManager = SdkManager.get();
        SdkManager.get().requestPermissionIfNecessary(context);
        // The loader uses the application context. The activity itself stays in mActivity for the
        // dislike callback that BannerLoadListener installs.
        mAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        // An ad count of 1 matches BannerLoadListener, which uses only the first result. The
        // express view size is 320 by 50 and the image size is 640 by 320.
        mAdSlot = new AdSlot.Builder()
                .setCodeId(mRequest.adSlotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .setImageAcceptedSize(640, 320)
                .build();
        LogUtil.d(JsonUtil.newStringBuilder("TtBannerAd ").append(
                request.adSlotId).toString());
    }

    @Override
    public void loadAd() {
        if (mAdNative == null) return;
        LogUtil.d(" TtBannerAd loadAd ");
        // Each call creates a new BannerLoadListener, so every load installs new interaction and
        // dislike listeners on the ad it gets.
        mAdNative.loadBannerExpressAd(mAdSlot, new BannerLoadListener(this));
    }

    @Override
    public View getView() {
        if (mAdNative == null) {
            return null;
        }
        // The view is null until a render succeeds and again after release, so callers should wait
        // for the banner callback's onAdReady.
        if (mBannerView == null) {
            return null;
        }
        LogUtil.d(" TtBannerAd getView ");
        return mBannerView;
    }

    @Override
    public void setAdVisible(boolean isVisible) {

    }

    @Override
    public void release() {
        if (mAdNative == null) {
            return;
        }
        // Release drops only the stored view. The loader and slot are kept, so loadAd can be
        // called again.
        this.mBannerView = null;
    }

    /**
     * Records this slot in a request-report array. For types 2 and 3 it first looks for an entry
     * with the same adSlotId and updates its flags in place: 2 sets both false, 3 sets both true,
     * and the array keeps its length. Otherwise it appends a new entry, true for types 1 and 3 and
     * false for any other type, tagged with the session id. Type 1 then uploads the whole array
     * and returns a new empty one. A JSON error discards the collected entries by returning an
     * empty array.
     */
    @Override
    public JSONArray fillAdArray(JSONArray reportArray, int type) {
        try {
            Log.e("fffff", "TTBannerCreateAndPostJson===" + reportArray.toString()+"===type==="+type);
            // an existing entry for this slot is updated in place for types 2 and 3
            if (reportArray.length() > 0) {
                for (int i = 0; i < reportArray.length(); i++) {
                    JSONObject entry = reportArray.getJSONObject(i);
                    // getString throws JSONException for an entry without adSlotId, and that ends
                    // in the empty-array result.
                    if (entry.getString("adSlotId").equals(mRequest.adSlotId)) {
                        if (type == 2) {
                            entry.put("isQuota", false);
                            entry.put("isUse", false);
                            return reportArray;
                        }
                        if (type == 3) {
                            entry.put("isQuota", true);
                            entry.put("isUse", true);
                            return reportArray;
                        }
                    }
                }
            }
            // Types 2 and 3 reach this point only when no entry matched. Type 1 and any other type
            // always reach it, even when the slot is already present, so a second entry for the
            // slot is appended.
            JSONObject reportData = new JSONObject();
            reportData.put("appId", AppConfig.appId);
            reportData.put("slotId", mRequest.slotId);
            reportData.put("adAppId", mRequest.appId);
            reportData.put("adSlotId", mRequest.adSlotId);
            if (type == 1 || type == 3) {
                reportData.put("isQuota", true);
                reportData.put("isUse", true);
            } else {
                reportData.put("isQuota", false);
                reportData.put("isUse", false);
            }
            reportData.put("reqId", ReportManager.getInstance().getSessionId());
            reportArray.put(reportData);
            // For example, an array holding two type-2 entries plus a type-1 call uploads three
            // entries and returns an empty array.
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


}
