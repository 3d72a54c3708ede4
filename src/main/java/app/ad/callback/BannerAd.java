package app.ad.callback;

import android.view.View;

import org.json.JSONArray;

public interface BannerAd {
    /**
     * 获取广告条的view对象
     */
    View getView();

    /**
     * 加载广告
     */
    void loadAd();

    /**
     * 设置控制广告可见性
     */
    void setAdVisible(boolean isVisible);


    void release();

    /**
     * Records this ad's slot in reportArray; the type value selects how.
     */
    JSONArray fillAdArray(JSONArray reportArray, int type);
}
