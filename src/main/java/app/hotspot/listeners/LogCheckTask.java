package app.hotspot.listeners;

import com.weltavel.evdavik.activity.LogCheckActivity;

import app.download.FileLogger;

public class LogCheckTask implements Runnable {
    private final LogCheckActivity activity;


    public LogCheckTask(LogCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //读取日志文件
        LogCheckActivity.setContent(activity, FileLogger.readLog());
        //回到主线程更新界面
        activity.runOnUiThread(new LogDisplayRunnable(this));
    }
}
