/*
 * Rx observer for the app-list request of DownBussionAppActivity. Each ResponseBody it receives is
 * parsed, filtered and sorted into the activity's ourApps. On completion, the activity's lists are
 * merged and bound to two list views. All state lives on the owner activity, and this class only
 * reads and writes its fields, so onNext must fill ourApps before onComplete runs. Under the Rx
 * contract onComplete is not called after onError, so a failed request only closes the loading
 * dialog and leaves the lists unbuilt.
 */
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
import app.evdavik.adapter.OurAppListAdapter;
import app.hotspot.core.AppHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

// 应用列表请求回调
public class AppListObserver implements Observer<Object> {
    /**
     * onNext parses and stores the user's own apps, and onComplete builds both lists and their views
     * from what is stored.
     */
    public final DownBussionAppActivity owner;

    public AppListObserver(DownBussionAppActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onComplete() {
        owner.dismissLoadingDialog();

        // 合并版本数据
        VersionBean versionBean = EvdaVikApplication.versionInfo;
        // The version entry goes to index 0 so it is listed first among the preinstalled apps. It
        // is added before allApps is built, so it is included there too. Nothing is added when
        // versionInfo is null or isJoin is false.
        if (versionBean != null && versionBean.isJoin()) {
            AppBean appBean = owner.toAppBean(versionBean);
            owner.preInstallApps.add(0, appBean);
        }

        // 合并预装应用和自装应用到总列表
        owner.allApps.addAll(owner.preInstallApps);
        // allApps holds the preinstalled apps first, then the user's own. It is appended to, not
        // cleared, so a second onComplete on the same activity would add the entries again.
        owner.allApps.addAll(owner.ourApps);

        // 预装应用列表展示
        if (owner.preInstallApps.size() > 0) {
            owner.hotInstallLayout.setVisibility(View.VISIBLE);
            owner.preInstallButton.setVisibility(View.VISIBLE);
            DownBussionAppActivity.updateTaskProgress(owner);
            owner.listAdapter = new AppListAdapter(owner, owner.preInstallApps);
            LinearLayoutManager preLayoutManager = new LinearLayoutManager(owner);
            preLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            owner.appListView.setLayoutManager(preLayoutManager);
            owner.appListView.setAdapter(owner.listAdapter);
        } else {
            owner.hotInstallLayout.setVisibility(View.GONE);
            owner.preInstallButton.setVisibility(View.GONE);
        }

        // 自装应用列表展示
        if (owner.ourApps.size() > 0) {
            owner.ourInstallLayout.setVisibility(View.VISIBLE);
            owner.ourInstallButton.setVisibility(View.GONE);
            owner.preInstallLayout.setVisibility(View.GONE);
            owner.installAdapter = new OurAppListAdapter(owner, owner.ourApps);
            LinearLayoutManager ourLayoutManager = new LinearLayoutManager(owner);
            ourLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            owner.ourListView.setLayoutManager(ourLayoutManager);
            owner.ourListView.setAdapter(owner.installAdapter);
        } else {
            owner.ourInstallLayout.setVisibility(View.GONE);
            owner.ourInstallButton.setVisibility(View.GONE);
            // This branch runs after the preinstalled branch, so when there are no own apps, the
            // preInstallButton made visible above is hidden again.
            owner.preInstallButton.setVisibility(View.GONE);
            owner.preInstallLayout.setVisibility(View.GONE);
            // 调整底部ScrollView边距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.mScrollView.getLayoutParams();
            // Converts 56 dp to pixels with the system display density and rounds to the nearest
            // pixel. At density 3.0, 56 × 3 + 0.5 = 168.5, which is cast to 168.
            layoutParams.bottomMargin = (int) ((56.0f * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
            owner.mScrollView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        owner.dismissLoadingDialog();
        Log.e("fffff", "===error===" + throwable.toString());
    }

    @Override
    public void onNext(Object o) {
        // Items of any other type are ignored. string() reads the whole body. If it throws
        // IOException, the stack trace is printed and ourApps keeps its earlier value.
        if (o instanceof ResponseBody) {
            try {
                String jsonStr = ((ResponseBody) o).string();
                List<AppBean> list = AppHelper.parseAppBeanList(jsonStr);
                // filterApps is called with 2, and its result replaces ourApps outright rather
                // than adding to it, so only the latest body emitted counts.
                owner.ourApps = owner.filterApps(list, 2);
                // The list that was just filtered is sorted by business type, not the raw parsed
                // list.
                owner.sortByBusinessType(owner.ourApps);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable subscription) {
        // 空实现
    }
}
