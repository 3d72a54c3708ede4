/*
 * Shows a Mintegral banner and relays its events. The constructor splits the configured slot id
 * into the SDK's app and unit ids, sets auto refresh and registers this object for callbacks.
 * loadAd starts loading, and getView wraps the same banner view in a new centred FrameLayout on
 * each call. Impression and click reports go to ReportManager under the session id, and
 * fillAdArray maintains this slot's entry in the shared report array.
 */
package app.ads.mintegral;

import app.ad.callback.BannerAd;
import app.ad.callback.BannerAdCallback;
import ad.bean.AdConfig;
import ad.bean.ReportManager;
import app.config.AppConfig;
import app.log.LogUtil;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mintegral banner adapter. The class acts as its own BannerAdListener and forwards events to the
 * BannerAdCallback passed in.
 */
public class MtgBannerAd implements BannerAd, BannerAdListener {
    public MTGBannerView bannerView;
    public Activity mActivity;
    public BannerAdCallback mListener;
    /**
     * Cleared on the first successful load, and later refresh loads find it false.
     */
    public boolean firstImpression = true;
    public AdConfig.MtgBean mMtgBean;

    public MtgBannerAd(Activity activity, AdConfig.MtgBean bean, BannerAdCallback listener) {
        bannerView = new MTGBannerView(activity);
        this.mActivity = activity;
        this.mMtgBean = bean;
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String mSlotId = bean.adSlotId;
        // Expects adSlotId as appPart_unitPart and splits at the first underscore, so "12_34_5"
        // gives app id "12" and unit id "34_5". Without an underscore indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        String mAppId = mSlotId.substring(0, mSlotId.indexOf("_"));
        String mUnitId = mSlotId.substring(mSlotId.indexOf("_") + 1, mSlotId.length());
        LogUtil.d("MTGBannerAd " + mSlotId + "---" + mAppId + "---" + mUnitId);
        bannerView.init(new BannerSize(4, 720, 100), mAppId, mUnitId);
        // Refresh interval of 30, which onLoadFailed later changes to 0.
        bannerView.setRefreshTime(30);

        bannerView.setBannerAdListener(this);
        mListener = listener;
    }

    @Override
    public void loadAd() {
        if (bannerView != null) {
            bannerView.load();
            LogUtil.d("loadAd mtg:");
        }
    }

    @Override
    public View getView() {
        LogUtil.d("getView mtg:");
        FrameLayout layout = new FrameLayout(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // A view can have only one parent, so any wrapper from an earlier getView call is emptied
        // with removeAllViews before the banner is added here.
        ViewGroup bannerViewParent = (ViewGroup) bannerView.getParent();
        if (bannerViewParent != null)
            bannerViewParent.removeAllViews();
        layout.addView(bannerView, layoutParams);
        return layout;
    }

    @Override
    public void setAdVisible(boolean isVisible) {
        if (bannerView != null) {
            // This toggles only the SDK's close button, not the visibility of the banner view
            // itself.
            bannerView.setAllowShowCloseBtn(isVisible);
        }
    }

    @Override
    public void release() {
        if (null != bannerView) {
            bannerView.release();
        }
    }

    @Override
    public void onLoadSuccessed() {
        if (mListener != null) {
            LogUtil.d("onLoadSuccessed :");
            mListener.onAdReady();
            // Each successful load, refreshes included, calls both onAdReady and onDisplayAd.
            mListener.onDisplayAd();
            if (firstImpression) {
                firstImpression = false;
                // The impression is reported only for the first successful load
                ReportManager.getInstance().report(mMtgBean,"report", "imp", ReportManager.getInstance().getSessionId());

            }
        }

    }

    @Override
    public void onLoadFailed(String msg) {

        if (mListener != null) {
            mListener.onAdError(msg, 0);
            LogUtil.d("onLoadFailed :" + msg);
            // Runs only when a callback is attached, and replaces the constructor's refresh
            // interval of 30 with 0.
            bannerView.setRefreshTime(0);
        }
    }

    @Override
    public void onLogImpression() {
        LogUtil.d("onLogImpression :");
    }

    @Override
    public void onClick() {
        if (mListener != null) {

            mListener.onClickAd();
            ReportManager.getInstance().report(mMtgBean, "report", "click", ReportManager.getInstance().getSessionId());
        }


    }

    @Override
    public void onLeaveApp() {

    }

    @Override
    public void showFullScreen() {

    }

    @Override
    public void closeFullScreen() {

    }

    @Override
    public void onCloseBanner() {
        LogUtil.d("onCloseBanner :");
        mListener.onAdStateChanged(6);
    }

    /**
     * Updates or adds this slot's entry. If an entry with the same adSlotId exists, type 2 sets
     * its flags false and type 3 sets them true, and the array returns unchanged in length.
     * Otherwise, and for any other type, a new entry is appended, flagged true for types 1 and 3.
     * Type 1 then uploads the array and returns a new empty one. Example: an empty array with type
     * 3 gets a true entry, and a later call with type 2 flips it to false.
     */
    @Override
    public JSONArray fillAdArray(JSONArray reportArray, int type) {
        JSONArray result;
        try {
            Log.e("fffff", "MTGBannerCreateAndPostJson===" + reportArray.toString() + "===type===" + type);
            if (reportArray.length() > 0) {

                for (int i = 0; i < reportArray.length(); i++) {
                    // An entry without adSlotId makes getString throw, and the catch then returns
                    // a new empty array instead of reportArray.
                    JSONObject entry = reportArray.getJSONObject(i);

                    if (entry.getString("adSlotId").equals(mMtgBean.adSlotId)) {
                        if (type == 2) {
                            entry.put("isQuota", false);
                            entry.put("isUse", false);
                            return reportArray;
                        } else if (type == 3) {

                            entry.put("isQuota", true);
                            entry.put("isUse", true);
                            return reportArray;
                        }
                    }
                }

            }

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("appId", AppConfig.appId);
            jsonObject.put("slotId", mMtgBean.slotId);
            jsonObject.put("adAppId", mMtgBean.appId);
            jsonObject.put("adSlotId", mMtgBean.adSlotId);
            if (type == 1 || type == 3) {
                jsonObject.put("isQuota", true);
                jsonObject.put("isUse", true);
            } else {
                jsonObject.put("isQuota", false);
                jsonObject.put("isUse", false);
            }
            jsonObject.put("reqId", ReportManager.getInstance().getSessionId());
            reportArray.put(jsonObject);
            LogUtil.e("creatAndPostJson11111111111===" + reportArray.toString() + "===type===" + type);
            if (type == 1) {
                ReportManager.getInstance().upload(reportArray.toString());
                result = new JSONArray();
            } else {
                result = reportArray;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new JSONArray();
        }
        return result;
    }
}
