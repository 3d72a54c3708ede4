package app.hotspot.listeners;

import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.activity.DownBussionAppActivity;
import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.VersionBean;

import app.evdavik.adapter.AppListAdapter;
import app.evdavik.adapter.AppListAdapter2;
import app.util.device.AppHelper;

import f.a.c.b_2;
import f.a.i_2;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

// 应用列表请求回调
public class AppListObserver implements i_2<Object> {
    /**
     * x parses and stores the user's own apps, and onComplete builds both lists and their views
     * from what is stored.
     */
    public final DownBussionAppActivity owner;

    public AppListObserver(DownBussionAppActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onComplete() {
        // Loading is dismissed first on both the completion and the error path.
        owner.dismissLoading();

        // 合并版本数据
        VersionBean versionBean = EvdaVikApplication.versionInfo;
        // The version entry goes in at index 0, so it shows first. It is inserted before the
        // merge, so allApps includes it too.
        if (versionBean != null && versionBean.isJoin()) {
            AppBean appBean = DownBussionAppActivity.convertVersion(owner, versionBean);
            DownBussionAppActivity.getPreInstallApps(owner).add(0, appBean);
        }

        // 合并预装应用和自装应用到总列表
        DownBussionAppActivity.getAllApps(owner).addAll(DownBussionAppActivity.getPreInstallApps(owner));
        DownBussionAppActivity.getAllApps(owner).addAll(DownBussionAppActivity.getOurApps(owner));

        // 预装应用列表展示
        if (DownBussionAppActivity.getPreInstallApps(owner).size() > 0) {
            DownBussionAppActivity.getHotInstallLayout(owner).setVisibility(View.VISIBLE);
            DownBussionAppActivity.getPreInstallButton(owner).setVisibility(View.VISIBLE);
            // In this branch the text refresh runs before listAdapter is set.
            DownBussionAppActivity.refreshProgressText(owner);
            DownBussionAppActivity.setListAdapter(owner, new AppListAdapter(owner, DownBussionAppActivity.getPreInstallApps(owner)));
            LinearLayoutManager preLayoutManager = new LinearLayoutManager(owner);
            preLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DownBussionAppActivity.getAppListView(owner).setLayoutManager(preLayoutManager);
            DownBussionAppActivity.getAppListView(owner).setAdapter(DownBussionAppActivity.getListAdapter(owner));
        } else {
            DownBussionAppActivity.getHotInstallLayout(owner).setVisibility(View.GONE);
            DownBussionAppActivity.getPreInstallButton(owner).setVisibility(View.GONE);
        }

        // 自装应用列表展示
        if (DownBussionAppActivity.getOurApps(owner).size() > 0) {
            DownBussionAppActivity.getOurInstallLayout(owner).setVisibility(View.VISIBLE);
            // The own-install button stays hidden in both branches, and the pre-install layout is
            // hidden when own apps exist.
            DownBussionAppActivity.getOurInstallButton(owner).setVisibility(View.GONE);
            DownBussionAppActivity.getPreInstallLayout(owner).setVisibility(View.GONE);
            DownBussionAppActivity.setInstallAdapter(owner, new AppListAdapter2(owner, DownBussionAppActivity.getOurApps(owner)));
            LinearLayoutManager ourLayoutManager = new LinearLayoutManager(owner);
            ourLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DownBussionAppActivity.getOurListView(owner).setLayoutManager(ourLayoutManager);
            DownBussionAppActivity.getOurListView(owner).setAdapter(DownBussionAppActivity.getInstallAdapter(owner));
        } else {
            DownBussionAppActivity.getOurInstallLayout(owner).setVisibility(View.GONE);
            DownBussionAppActivity.getOurInstallButton(owner).setVisibility(View.GONE);
            // With no own apps, the pre-install button is hidden even if the branch above just
            // made it visible.
            DownBussionAppActivity.getPreInstallButton(owner).setVisibility(View.GONE);
            DownBussionAppActivity.getPreInstallLayout(owner).setVisibility(View.GONE);
            // 调整底部ScrollView边距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) DownBussionAppActivity.getScrollView(owner).getLayoutParams();
            // This converts 56 dp to pixels, rounded, using system display metrics. At density
            // 3.0, 56*3+0.5 = 168.5, which becomes 168 px.
            layoutParams.bottomMargin = (int) ((56.0f * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
            DownBussionAppActivity.getScrollView(owner).setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        owner.dismissLoading();
        // On error, nothing else happens: lists and views are left as they were.
        Log.e("fffff", "===error===" + throwable.toString());
    }

    @Override
    public void x(Object o) {
        // Values that are not a ResponseBody are ignored.
        if (o instanceof ResponseBody) {
            try {
                // If reading the body fails, the exception is only printed and ourApps keeps its
                // previous value.
                String jsonStr = ((ResponseBody) o).string();
                List<AppBean> list = AppHelper.parseAppBeanList(jsonStr);
                DownBussionAppActivity.setOurApps(owner, DownBussionAppActivity.filterAndTagApps(owner, list, 2));
                // States are updated on the list that was just filtered, not on the raw parsed
                // list.
                DownBussionAppActivity.updateAppStates(owner, DownBussionAppActivity.getOurApps(owner));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void c(b_2 subscription) {
        // 空实现
    }
}
