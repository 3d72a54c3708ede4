/*
 * Computes and logs transfer statistics for a FileSenderService each time it runs, then passes
 * them to the service's transfer listener. It reads the current bean, sent bytes, previous sent
 * bytes and start time through the service's static accessors. It then stores the sent count back
 * as the new baseline, so the next run measures only newer bytes.
 */
package app.receive;

import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.service.FileSenderService;

import app.hotspot.listeners.ClientTransferListener;
import app.download.DebugLog;

import java.util.Date;

public class SpeedReporter implements Runnable {
    public final FileSenderService sender;

    public SpeedReporter(FileSenderService sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        // With no current transfer bean, nothing is computed, logged or reported.
        if (FileSenderService.getTransferBean(this.sender) != null) {
            long fileSize = FileSenderService.getTransferBean(this.sender).getFileSize();
            // Multiplies by 100 before the integer division so the percentage keeps its whole
            // part: 512 of 2048 bytes gives 51200 / 2048 = 25.
            // An empty file counts as fully sent.
            int progress = fileSize == 0 ? 100 : (int) ((FileSenderService.getSentBytes(this.sender) * 100) / fileSize);
            long byteDiff = FileSenderService.getSentBytes(this.sender) - FileSenderService.getLastSentBytes(this.sender);
            double kbps = 0;
            long remainSeconds = 0;
            // Instant rate is the byte change since the last run in KB, halved. For a 10240-byte
            // file with 4096 sent and 2048 before, this gives 1.0 KB/s and (6144 / 1024) / 1.0 = 6
            // seconds left. With no change, both stay 0.
            if (byteDiff > 0) {
                kbps = ((double) byteDiff) / 1024.0d;
                kbps /= 2.0d;
                remainSeconds = (long) ((((double) (fileSize - FileSenderService.getSentBytes(this.sender))) / 1024.0d) / kbps);
            }
            double avgKbps = 0;
            long usedSeconds = 0;
            long avgRemainSeconds = 0;
            // Average figures use whole seconds since the start time; they stay 0 until a start
            // time is set.
            if (FileSenderService.getStartTime(this.sender) != null) {
                long now = new Date().getTime();
                usedSeconds = (now - FileSenderService.getStartTime(this.sender).getTime()) / 1000;
                avgKbps = (((double) FileSenderService.getSentBytes(this.sender)) / 1024.0d) / ((double) usedSeconds);
                avgRemainSeconds = (long) ((((double) (fileSize - FileSenderService.getSentBytes(this.sender))) / 1024.0d) / avgKbps);
            }

            // Must follow the rate calculation; moving it earlier would make byteDiff 0 on every
            // run.
            FileSenderService.setLastSentBytes(this.sender, FileSenderService.getSentBytes(this.sender));

            DebugLog.printLog("FileSenderService", "---------------------------");
            DebugLog.printLog("FileSenderService", "传输进度（%）: " + progress);
            DebugLog.printLog("FileSenderService", "所用时间：" + usedSeconds);
            DebugLog.printLog("FileSenderService", "瞬时-传输速率（Kb/s）: " + kbps);
            DebugLog.printLog("FileSenderService", "瞬时-预估的剩余完成时间（秒）: " + remainSeconds);
            DebugLog.printLog("FileSenderService", "平均-传输速率（Kb/s）: " + avgKbps);
            DebugLog.printLog("FileSenderService", "平均-预估的剩余完成时间（秒）: " + avgRemainSeconds);
            DebugLog.printLog("FileSenderService", "字节变化：" + byteDiff);

            // The listener is cast to ClientTransferListener, so any other listener type fails
            // here.
            if (FileSenderService.getTransferListener(this.sender) != null) {
                ((ClientTransferListener) FileSenderService.getTransferListener(this.sender)).onTransferProgress(FileSenderService.getTransferBean(this.sender), usedSeconds, progress, kbps, remainSeconds, avgKbps, avgRemainSeconds);
            }
        }
    }
}
