/*
 * Receives FileDownloader callbacks for tasks started by DownloadManager and mirrors each state
 * change into the manager's shared state, using the task tag (the package name) as the key for
 * taskIdMap, infoMap and pausedMap. Each callback resolves the DownInfo through getDownInfo, sets
 * its state, persists it through StoreManager and posts it on EventBus with code 102. completed
 * also reports the finish once per DownInfo and may start the APK install. As a large-file
 * listener it receives byte counts as long.
 */
package app.download;

import android.util.Log;
import android.widget.Toast;

import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownState;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import app.hotspot.core.AppHelper;
import config.AppConstants;

/**
 *
 *  下载任务监听
 */
public class DownloadTaskListener extends FileDownloadLargeFileListener {


    /**
     * Shared manager whose maps and currentInfo every callback reads and writes.
     */
    private final DownloadManager downloadManager;

    public DownloadTaskListener(DownloadManager downloadManager){

        this.downloadManager=downloadManager;
    }

    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // 等待，已经进入下载队列
          // task.getTag(),就是tag key

        if(!downloadManager.taskIdMap.containsKey((String) task.getTag())){
            // Records the library task id the first time a tag is seen; later callbacks keep that
            // first id.
            downloadManager.taskIdMap.put((String) task.getTag(), task.getId());
        }
        downloadManager.currentInfo = DownloadManager.getDownInfo(downloadManager,(String) task.getTag());

        downloadManager.currentInfo.setState(DownState.PENDING);
        // Sets the package name to the tag, so a DownInfo built by the AppHelper fallback carries
        // the key it was looked up by.
        downloadManager.currentInfo.setPackageName((String) task.getTag());
        downloadManager.repository.updateDownInfo(downloadManager.currentInfo);
        EventBus.INSTANCE.postDownInfo(102,downloadManager.currentInfo);
    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // 下载进度回调,可以在这里更新ui
        String tag=(String)task.getTag();
        if(!downloadManager.taskIdMap.containsKey(tag)){
            downloadManager.taskIdMap.put(tag, task.getId());
        }
        downloadManager.currentInfo = DownloadManager.getDownInfo(downloadManager,tag);
        downloadManager. currentInfo.setReadLength(soFarBytes);
        downloadManager.currentInfo.setCountLength(totalBytes);
        downloadManager.currentInfo.setState(DownState.DOWN);
        // pausedMap is true after startDownload first registers a tag or after paused. The first
        // progress callback after that writes to the store and clears the flag, so a running
        // download is persisted once per start or resume rather than on each of the roughly 100
        // progress callbacks.
        Boolean falg=downloadManager.pausedMap.get(tag);
        if(falg){
            downloadManager.repository.updateDownInfo(downloadManager.currentInfo);
            downloadManager.pausedMap.put(tag,false);
        }
        EventBus.INSTANCE.postDownInfo(102,downloadManager.currentInfo);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // 下载失败回调;
        Log.e("error","====error===="+e.toString());

        // Uses the Context saved by the most recent startDownload call.
        Toast.makeText(downloadManager.mContext, "下载失败", Toast.LENGTH_LONG).show();
        downloadManager.currentInfo = DownloadManager.getDownInfo(downloadManager,(String) task.getTag());
        downloadManager.currentInfo.setState(DownState.ERROR);

        downloadManager.repository.updateDownInfo(downloadManager.currentInfo);
        EventBus.INSTANCE.postDownInfo(102,downloadManager.currentInfo);
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // 下载暂停回调;
        downloadManager.currentInfo = DownloadManager.getDownInfo(downloadManager,(String) task.getTag());

        downloadManager.currentInfo.setState(DownState.PAUSE);
        downloadManager.repository.updateDownInfo(downloadManager.currentInfo);
        // Setting the flag makes the first progress callback after a resume persist the DownInfo
        // again.
        downloadManager.pausedMap.put((String) task.getTag(),true);
        EventBus.INSTANCE.postDownInfo(102,downloadManager.currentInfo);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        // 下载完全成功回调;
        downloadManager.tasks.remove(task);

        // Removing the id lets a later pending callback for the same package record the new task's
        // id.
        downloadManager.taskIdMap.remove((String) task.getTag());
        downloadManager.currentInfo = DownloadManager.getDownInfo(downloadManager,(String) task.getTag());

        AppBean appBean=AppHelper.getOrCreateAppBean((String) task.getTag());
        // isReportFinish keeps the two reports from firing again for a DownInfo that already
        // finished, for example one downloaded a second time. The flag is set before the store
        // update below, so it is persisted together with FINISH.
        if(!downloadManager.currentInfo.isReportFinish()){
            Log.e("fffff","====complete====");
            AppHelper.reportEvent(downloadManager.mContext, AppConstants.xzwancTag,appBean.getPackageName(),appBean.getName(),appBean.getType());
            //上报加载完成
            AppHelper.reportAppInfo(downloadManager.mContext,appBean.getPackageName(), appBean.getBusinessType(), AppConstants.downloadEndAction);
            downloadManager.currentInfo.setReportFinish(true);
        }

        downloadManager.currentInfo.setState(DownState.FINISH);
        downloadManager.repository.updateDownInfo(downloadManager.currentInfo);

        // Not reset here: one flag serves every download, and each finished APK is installed.
        if (downloadManager.installAfterDownload) {
            // Installs from the DownInfo's save path, which startDownload also used as the
            // download path.
            AppHelper.installApk(downloadManager.mContext, downloadManager.currentInfo.getSavePath());
        }
        EventBus.INSTANCE.postDownInfo(102,downloadManager.currentInfo);
    }

    @Override
    public void warn(BaseDownloadTask task) {

        // Only logs; the duplicate task changes no map and posts no event.
        Log.e("fffff","====warn====");
        //在下载队列中(正在等待/正在下载),已经存在相同下载连接(相同url)与相同存储路径(相同savePath)的任务。
    }
}
