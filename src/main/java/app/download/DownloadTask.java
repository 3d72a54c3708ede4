/*
 * Ties one app entry's download to its DownloadProgressButton. The constructor loads any saved
 * DownInfo for the package from StoreManager and, for an installed app, sets a button state from
 * the version codes. bindDownInfo then maps the saved state onto a button state and attaches a
 * DownloadButtonListener. startDownload creates and saves a DownInfo on first use, reports the
 * start, and hands the record to the shared DownloadManager unless it is finished.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.widgets.DownloadProgressButton;

import config.AppConstants;
import app.hotspot.core.AppHelper;

import java.io.File;

/**
 * 封装了下载、暂停下载功能
 */
public class DownloadTask {
    public String downloadUrl;// 下载链接地址
    public Context mContext;
    public String packageName; //应用包名
    //路径是：/storage/sdcard/Download,不同设置，下载地址不同
    public File apkFile;
    public DownloadProgressButton progressButton;
    public StoreManager storeManager;
    public DownInfo downInfo;
    public AppBean appBean;

    public DownloadTask(Context context, DownloadProgressButton downloadProgressButton, AppBean appBean, int viewholdType) {
        this.progressButton = downloadProgressButton;
        downloadUrl = appBean.getDownurl();
        this.packageName = appBean.getPackageName();
        this.mContext = context;
        this.appBean = appBean;
        storeManager = StoreManager.getInstance();
        //db中没存，查询不到
        downInfo = storeManager.findDownInfo(packageName);
        // getExternalStoragePublicDirectory表示是另外一个目录，不会随着程序的卸载而删除掉
        apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), packageName + ".apk");
        PackageInfo existPackageInfo = null;
        try {
            //防止抛出Exception
            PackageManager pManager = context.getPackageManager();
            // getPackageInfo throws when the package is not installed. existPackageInfo then stays
            // null and the check below is skipped.
            existPackageInfo = pManager.getPackageInfo(appBean.getPackageName(), 0);
        } catch (Exception e) {
        }
        // Applies only for viewholdType 0: an installed app with catalogue version 12 and local
        // version 10 gets state 6, and an equal or lower catalogue version gets 5. bindDownInfo
        // runs afterwards and replaces this state when the saved record holds one of its mapped
        // states.
        if (existPackageInfo != null && viewholdType == 0) {
            //已经安装
            int localVersionCode = existPackageInfo.versionCode;
            int versionCode = appBean.getVersionCode();
            if (versionCode > localVersionCode) {
                progressButton.setState(6);
            } else {
                progressButton.setState(5);
            }
        }
        bindDownInfo(downInfo);
    }

    public void startDownload() {
        progressButton.setMax(100);
        // Reads the record again from storage instead of relying on the field, so a record saved
        // since construction is picked up.
        downInfo = storeManager.findDownInfo(packageName);
        // A missing record, or one without a package name, marks a first download. A new START
        // record pointing at apkFile is stored along with the AppBean, an EventBus message is
        // posted, and the start is reported.
        if (downInfo == null || TextUtils.isEmpty(downInfo.getPackageName())) {
            //开始下载
            downInfo = new DownInfo(downloadUrl);
            downInfo.setPackageName(packageName);
            downInfo.setSavePath(apkFile.getAbsolutePath());
            downInfo.setState(DownState.START);
            storeManager.saveDownInfo(downInfo);
            storeManager.saveAppBean(appBean);
            EventBus.INSTANCE.postMessage(appBean);
            AppHelper.reportEvent(mContext, AppConstants.downloadTag, appBean.getPackageName(), appBean.getName(), appBean.getType());
            AppHelper.reportAppInfo(mContext, appBean.getPackageName(), appBean.getBusinessType(), AppConstants.downloadStartAction);
        }
        // Only a FINISH record skips DownloadManager. A stored record with an empty URL first gets
        // this task's URL written back.
        if (downInfo.getState() != DownState.FINISH) {
            if (TextUtils.isEmpty(downInfo.getUrl())) {
                downInfo.setUrl(downloadUrl);
                storeManager.updateDownInfo(downInfo);
            }
            DownloadManager.getInstance().startDownload(mContext, downInfo);
        }
    }

    public void bindDownInfo(DownInfo downInfo) {
        this.downInfo = downInfo;
        if (this.downInfo != null) {
            if (this.downInfo.getState() == DownState.DOWN) {
                progressButton.setState(1);
                // A zero or negative total returns before the percentage is computed, which avoids
                // dividing by zero. With 512 of 2048 bytes read, the bar shows 25.
                if (this.downInfo.getCountLength() <= 0) {
                    return;
                }
                int percent = (int) (this.downInfo.getReadLength() * 100 / this.downInfo.getCountLength());
                progressButton.setProgress(percent);

            } else if (this.downInfo.getState() == DownState.PAUSE) {
                progressButton.setState(2);
                if (this.downInfo.getCountLength() <= 0) {
                    return;
                }
                int percent = (int) (this.downInfo.getReadLength() * 100 / this.downInfo.getCountLength());
                progressButton.setProgress(percent);
            } else if (this.downInfo.getState() == DownState.PENDING) {
                progressButton.setState(8);
            } else if (this.downInfo.getState() == DownState.ERROR) {
                progressButton.setState(7);
            } else if (this.downInfo.getState() == DownState.FINISH) {
                progressButton.setState(3);
            } else if (this.downInfo.getState() == DownState.INSTALL) {
                progressButton.setState(5);
            } else if (this.downInfo.getState() == DownState.COMPLETE) {
                progressButton.setState(9);
            }
        }
        progressButton.setStateChangeListener(new DownloadButtonListener(this));
    }

    public void onDialogConfirm(DialogInterface dialog, int which) {
        //下载操作
        startDownload();
    }

    /**
     * Leaves every field null. The other methods need the context, the button and the store set
     * before they run.
     */
    public DownloadTask() {
    }
}
