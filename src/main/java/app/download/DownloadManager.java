/*
 * Tracks FileDownloader downloads keyed by package name. startDownload registers the DownInfo in
 * infoMap, marks it in pausedMap and queues one task whose tag is the package name.
 * DownloadTaskListener receives the library callbacks and writes each state change back into these
 * maps and into currentInfo. Because the single instance holds all this state, callers and the
 * listener see the same maps. currentInfo is overwritten by every lookup, so it only reflects the
 * task touched most recently.
 */
package app.download;

import android.content.Context;

import com.weltavel.evdavik.bean.DownInfo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import app.hotspot.core.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理类
 */
public class DownloadManager {

    public  Context mContext;

    public static DownloadManager instance=null;

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two threads
     * passing the first check together create only one.
     */
    public static DownloadManager getInstance(){
        if(instance==null){

            synchronized (DownloadManager.class){
                if(instance==null){
                    instance=new DownloadManager();

                }
            }
        }
        return instance;
    }
    public DownInfo currentInfo;
    public HashMap<String,DownInfo> infoMap = new HashMap<>();
    public HashMap<String,Integer> taskIdMap = new HashMap<>();
    public List<BaseDownloadTask> tasks = new ArrayList<>();
    public Map<String,Boolean> pausedMap = new HashMap<>();
    public boolean installAfterDownload=true;
    public FileDownloadListener listener;
    public StoreManager repository;


    /**
     * Returns the DownInfo for a tag from infoMap, falling back to AppHelper.getOrCreateDownInfo,
     * and stores the result in currentInfo as a side effect; a fallback result is not added to
     * infoMap.
     */
    public static DownInfo getDownInfo(DownloadManager downloadManager, String tag) {
        downloadManager.currentInfo = downloadManager.infoMap.get(tag);
        if(downloadManager.currentInfo ==null){
            downloadManager.currentInfo= AppHelper.getOrCreateDownInfo(tag);
        }
        return downloadManager.currentInfo;
    }

    {
        // The instance initializer runs before any constructor body, so the listener and
        // repository exist as soon as getInstance returns.
        listener=new DownloadTaskListener(this);
        repository=StoreManager.getInstance();
    }

    /**
     * 开始下载
     */
    public void startDownload(Context context,DownInfo info){
        if(info==null){
            return;
        }
        this.mContext=context;
        this.installAfterDownload=true;

        // 首次添加的下载，登记下载信息与暂停标记
        if(!infoMap.containsKey(info.getPackageName())){
            infoMap.put(info.getPackageName(),info);//这个把downinfo和packagename关联存入infoMap中
            // A true flag here lets the first progress callback persist the DownInfo once and then
            // clear the flag; see DownloadTaskListener.progress.
            pausedMap.put(info.getPackageName(),true);
        }
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        // setForceReDownload(true) makes the library fetch the file again even when one already
        // exists at the save path.
        BaseDownloadTask taskItem = FileDownloader.getImpl().create(info.getUrl())
                .setPath(info.getSavePath())
                .setForceReDownload(true)
                .addHeader("Connection","close")
                // 设置tag，作为标识，在监听里面取出，用来校验
                .setTag(info.getPackageName());
        tasks.add(taskItem);
        // Asks for up to about 100 progress callbacks per download and up to 5 automatic retries
        // before error is reported.
        queueSet.setCallbackProgressTimes(100);
        queueSet.setAutoRetryTimes(5);
        queueSet.downloadTogether(taskItem);
        queueSet.start();
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(DownInfo info){
        if(info==null){
            return;
        }
        this.currentInfo = info;
        // Pausing builds a new task from the same URL, save path and tag rather than reusing an
        // entry in tasks.
        BaseDownloadTask task = FileDownloader.getImpl().create(currentInfo.getUrl());
        task.setPath(currentInfo.getSavePath())
                .setAutoRetryTimes(5)
                .setForceReDownload(true)
                .setTag(currentInfo.getPackageName())
                .setListener(listener);

        task.pause();
    }

}
