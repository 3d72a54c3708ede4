/*
 * Runnable that logs a snapshot of one file's send progress, handed over by the client transfer
 * listener. While the activity is alive, it logs the file name. Below 100 percent it also logs the
 * MD5, the elapsed time, and the instant and average rates with their remaining-time estimates.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.bean.FileTransferBean;

import app.download.DebugLog;

import java.io.File;

public class TransferStatsLogTask implements Runnable {
    public final ClientTransferListener listener;
    public final FileTransferBean fileBean;
    /**
     * Compared against 100 in run. Only the exact value 100 suppresses the detail block.
     */
    public final int progress;
    public final long totalSeconds;
    /**
     * Rates are logged as Kb/s after truncation to int, so 123.9 shows as 123.
     */
    public final double instantRate;
    public final long instantRemainSeconds;
    public final double averageRate;
    public final long averageRemainSeconds;

    public TransferStatsLogTask(ClientTransferListener listener, FileTransferBean fileBean, int progress, long totalSeconds, double instantRate, long instantRemainSeconds, double averageRate, long averageRemainSeconds) {
        this.listener = listener;
        this.fileBean = fileBean;
        this.progress = progress;
        this.totalSeconds = totalSeconds;
        this.instantRate = instantRate;
        this.instantRemainSeconds = instantRemainSeconds;
        this.averageRate = averageRate;
        this.averageRemainSeconds = averageRemainSeconds;
    }

    @Override
    public void run() {
        if (this.listener.activity.isActivityAlive()) {
            // Only the last path segment is logged, taken with File.getName.
            DebugLog.printLog("KCClient", "正在发送文件： " + new File(this.fileBean.getFilePath()).getName());
            // At 100 percent only the file name is logged. Below that the MD5 and the timing and
            // rate figures are logged too.
            if (progress != 100) {
                DebugLog.printLog("KCClient",
                        "文件的MD5码：" + this.fileBean.getMd5() + "\n" +
                                "\n" +
                                "总的传输时间：" + this.totalSeconds + " 秒\n" +
                                "\n" +
                                "瞬时-传输速率：" + ((int) this.instantRate) + " Kb/s\n" +
                                "瞬时-预估的剩余完成时间：" + this.instantRemainSeconds + " 秒\n" +
                                "\n" +
                                "平均-传输速率：" + ((int) this.averageRate) + " Kb/s\n" +
                                "平均-预估的剩余完成时间：" + this.averageRemainSeconds + " 秒");
            }
        }
    }
}
