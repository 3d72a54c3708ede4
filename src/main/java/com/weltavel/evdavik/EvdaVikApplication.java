/*
 * Sets up process-wide state when the app starts. Multidex is installed in attachBaseContext
 * before anything else runs. onCreate then initializes the ad, helper, downloader and analytics
 * libraries, installs this object as the default crash handler, and repairs stored download
 * records. The static fields hold the application instance and lists that other code reads. After
 * startup, no stored record is left in DOWN or PENDING, and each stored package name appears once
 * in downloadPackageNames.
 */
package com.weltavel.evdavik;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.bean.VersionBean;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import ad.manager.AdManager;
import app.hotspot.core.AppHelper;
import config.AppConstants;
import app.download.DebugLog;
import app.download.StoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvdaVikApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application is
     * created.
     */
    public static EvdaVikApplication mContext;

    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public static List<String> fileNames = new ArrayList<>();

    // 存储下载的所有APK包名
    public static List<String> downloadPackageNames = new ArrayList<>();

    public static Map<String, Integer> downloadIndexes = new HashMap<>();

    public static VersionBean versionInfo;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 分包
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        AdManager.init(mContext, "YOUR_APP_ID", true);
        AppHelper.init(this);
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Connect and read timeouts are 60000 ms (60 s), and at most two downloads use the network
        // at once.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(60000) // set connection timeout.
                        .readTimeout(60000) // set read timeout.
                ))
                .maxNetworkThreadCount(2) //最大下载数量
                .commit();

        // Every downloader task is paused here, and the loop below brings the stored records in
        // line by moving DOWN or PENDING to PAUSE.
        FileDownloader.getImpl().pauseAll();

        /**
         * 友盟统计SDK
         */
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, AppConstants.appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        // 自动采集错误日志
        MobclickAgent.setCatchUncaughtExceptions(true);

        List<DownInfo> downInfos = StoreManager.getInstance().getAllDownInfos();
        // A null or empty list skips the loop. The contains check keeps duplicates out, so two
        // records for one package add a single entry.
        if (downInfos != null && downInfos.size() > 0) {
            for (DownInfo downInfo : downInfos) {
                // 初始化已下载的应用包名
                if (!downloadPackageNames.contains(downInfo.getPackageName())) {
                    downloadPackageNames.add(downInfo.getPackageName());
                }
                // 初始化下载状态
                if (DownState.DOWN == downInfo.getState() || DownState.PENDING == downInfo.getState()) {
                    // Only DOWN and PENDING are changed, and updateDownInfo writes the new PAUSE
                    // state back to the store so later reads see it.
                    downInfo.setState(DownState.PAUSE);
                    StoreManager.getInstance().updateDownInfo(downInfo);
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        AdManager.onDestroy();
        super.onTerminate();
    }

    // 记录崩溃日志后交给默认的异常处理器
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DebugLog.saveCrashLog(ex);
        //设置自定义Crash信息
        UMCrash.generateCustomLog(ex, "UmengException");
        AppHelper.reportLog(this, "uncaughtException=", "崩溃信息", ex.toString());
        // The throwable is handed on only after it has been logged locally and reported, so the
        // normal crash handling still ends the process.
        defaultExceptionHandler.uncaughtException(thread, ex);
    }
}
