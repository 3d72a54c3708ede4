package app.evdavik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.widgets.DownloadProgressButton;
import com.halo.huanji.R;

import app.download.DownloadTask;
import app.download.RoundedCornerTransform;
import app.hotspot.core.AppHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    public final List<AppBean> appList;

    public AppListAdapter(Context context, List<AppBean> appList){
        this.mContext = context;
        this.appList = appList;
        downloadTasks = new HashMap<>();
    }

    public Map<String, DownloadTask> downloadTasks;
    /** Passed to each row's DownloadTask; 0 also shows the installed / update state. */
    public int viewholdType = 1;


    public void updateDownloadProgress(DownInfo downInfo) {
        if (TextUtils.isEmpty(downInfo.getPackageName())){
            return;
        }
        if (downloadTasks.containsKey(downInfo.getPackageName())){
            DownloadTask task = downloadTasks.get(downInfo.getPackageName());
            if (downInfo.getPackageName().equals("com.xunmeng.pinduoduo")){
                Log.e("fffff","========="+downInfo.getPackageName());
            }
            task.bindDownInfo(downInfo);
        }
    }


    public static class AppViewHolder extends RecyclerView.ViewHolder{
        public final DownloadProgressButton downbtn;
        public final ImageView appicon;
        public final TextView itemtitle;
        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            downbtn = itemView.findViewById(R.id.downbtn);
            appicon = itemView.findViewById(R.id.appicon);
            itemtitle = itemView.findViewById(R.id.itemtitle);
        }

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        AppBean appBean = appList.get(position);

        // 创建新的 DownloadTask
        DownloadTask downloadTask = new DownloadTask(mContext, viewHolder.downbtn, appBean, viewholdType);
        downloadTasks.put(appBean.getPackageName(), downloadTask);

        String iconUrl = "";
        if (!TextUtils.isEmpty(appBean.getLargeIcon())){
            iconUrl = AppHelper.fixQhimgUrl(appBean.getLargeIcon());
        }else {
            iconUrl = appBean.getIcon();
        }

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCornerTransform(10));
        if (appBean.getPackageName().equals("com.halomobi.store")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.storeicon);
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(mContext).load(drawable);
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(viewHolder.appicon);
        }else {
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(mContext).load(iconUrl);
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(viewHolder.appicon);
        }

        viewHolder.itemtitle.setText(appBean.getName());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.applistitem_business, parent, false);
        return new AppViewHolder(view);
    }
}
