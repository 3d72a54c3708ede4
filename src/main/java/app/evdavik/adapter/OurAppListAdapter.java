package app.evdavik.adapter;

import android.content.Context;

import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;

import java.util.List;

/**
 * The "our apps" list: the same rows as AppListAdapter, but each row also shows whether the app
 * is already installed or has an update (DownloadTask viewholdType 0).
 */
public class OurAppListAdapter extends AppListAdapter {

    public OurAppListAdapter(Context context, List<AppBean> appList) {
        super(context, appList);
        viewholdType = 0;
    }

    public void updateDownload(DownInfo downInfo) {
        updateDownloadProgress(downInfo);
    }
}
