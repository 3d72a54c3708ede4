/*
 * Loads the log file into the log screen. The read runs on whatever thread runs this task, and
 * only the screen refresh is posted to the UI thread.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.LogCheckActivity;

import app.download.FileLogger;

public class LogCheckTask implements Runnable {
    public final LogCheckActivity owner;


    public LogCheckTask(LogCheckActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        //读取日志文件
        owner.content = FileLogger.readLog();
        //回到主线程更新界面
        owner.runOnUiThread(new LogRefreshTask(this));
    }
}
