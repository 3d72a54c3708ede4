/*
 * sendFile and sendFileList put a file list and a target IP into an intent and start this service.
 * onHandleIntent then runs on the IntentService worker thread: it connects to port 8585, writes
 * the header line, starts a progress report every 2 seconds, streams each file in list order and
 * always ends in closeResources. The progress state (transferBean, sentBytes, lastSentBytes,
 * startTime) is written during sending and read through the static accessors. Clients that bind
 * get the service instance through SenderBinder and can set a TransferListener.
 */
package com.weltavel.evdavik.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.weltavel.evdavik.bean.FileTransferBean;

import app.download.JsonUtil;
import app.receive.SpeedReporter;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 文件的发送（FileReceiverService 的客户端）
 * 先发送一行 URL 编码的 JSON 文件列表，然后依次发送每个文件的原始字节，端口 8585
 */
public class FileSenderService extends IntentService {

    /**
     * The file being sent now; null before the first file and after closeResources.
     */
    public FileTransferBean transferBean;
    /**
     * Reset to 0 for each file, so progress counts within the current file only, not across the
     * whole list.
     */
    public long sentBytes;
    public long lastSentBytes;
    /**
     * Set when each file starts.
     */
    public Date startTime;
    public TransferListener transferListener;
    public Socket socket;
    public OutputStream outputStream;
    /**
     * Created for each session; shut down and set to null in closeResources.
     */
    public ScheduledExecutorService scheduler;

    public FileSenderService() {
        // IntentService handles intents one at a time on a single worker thread, so a second list
        // waits until the first one ends.
        super("FileSenderService");
    }

    /**
     * 发送单个文件
     */
    public static void sendFile(Context context, FileTransferBean fileTransferBean, String ip) {
        // Wraps the single file in a one-item list so both entry points send the same kind of
        // intent.
        ArrayList<FileTransferBean> fileList = new ArrayList<>();
        fileList.add(fileTransferBean);
        sendFileList(context, fileList, ip);
    }

    /**
     * 发送文件列表
     */
    public static void sendFileList(Context context, ArrayList<FileTransferBean> fileList, String ip) {
        Intent intent = new Intent(context, FileSenderService.class);
        // Must match the action checked in onHandleIntent; any other intent is ignored.
        intent.setAction("com.weltavel.evdavik.service.action.startSend");
        intent.putParcelableArrayListExtra("fileList", fileList);
        intent.putExtra("ip", ip);
        // Returns at once; the sending happens later on the worker thread.
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same instance.
        return new SenderBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are null-checked and then set to null, so calling this after onHandleIntent
        // has already closed them skips them.
        closeResources();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && "com.weltavel.evdavik.service.action.startSend".equals(intent.getAction())) {
            List<FileTransferBean> fileList = intent.getParcelableArrayListExtra("fileList");
            String ip = intent.getStringExtra("ip");
            // A missing list ends the call before any connection. An empty list still connects and
            // sends the header line, then sends no file bytes.
            if (fileList == null) {
                return;
            }
            try {
                // A connect failure is caught below and only logged.
                socket = new Socket(ip, 8585);
                outputStream = new BufferedOutputStream(socket.getOutputStream());
                // The receiver reads the first line byte by byte, so the JSON goes URL-encoded
                // (ASCII only) and ends with a newline.
                String json = JsonUtil.toExposedJson(fileList);
                outputStream.write((URLEncoder.encode(json, "UTF-8") + "\n").getBytes("UTF-8"));
                outputStream.flush();
                // 每 2 秒报告一次传输进度
                scheduler = Executors.newSingleThreadScheduledExecutor();
                // The first report comes 2 seconds after the header, then every 2 seconds until
                // the scheduler is shut down.
                scheduler.scheduleAtFixedRate(new SpeedReporter(this), 2, 2, TimeUnit.SECONDS);
                // Files go out in the same order as the header list, since each one is sent as a
                // bare run of bytes.
                for (FileTransferBean fileTransferBean : fileList) {
                    sendFileBytes(fileTransferBean);
                }
                Log.e("FileSenderService", "文件发送成功");
            } catch (Exception e) {
                // Any failure ends the whole session, and the files after it are not sent.
                Log.e("FileSenderService", "文件发送 Exception: " + e.getMessage());
            } finally {
                closeResources();
            }
        }
    }

    /**
     * Writes exactly getFileSize() bytes of the file: the receiver reads that many bytes for this
     * entry before the next one, and no reply is sent.
     */
    public final void sendFileBytes(FileTransferBean fileTransferBean) throws IOException {
        lastSentBytes = 0;
        sentBytes = 0;
        startTime = new Date();
        transferBean = fileTransferBean;
        Log.e("FileSenderService", "待发送的文件: " + fileTransferBean);
        // The byte count comes from the bean, not from the file on disk. Each read asks for at
        // most min(512, remaining): for a total of 1300 that is 512, 512, then 276. The loop also
        // stops early if the stream ends.
        long total = fileTransferBean.getFileSize();
        InputStream inputStream = new FileInputStream(fileTransferBean.getFilePath());
        try {
            byte[] buffer = new byte[512];
            int len;
            while (sentBytes < total
                    && (len = inputStream.read(buffer, 0, (int) Math.min(buffer.length, total - sentBytes))) != -1) {
                outputStream.write(buffer, 0, len);
                sentBytes += len;
            }
            // Flushes the last partial buffer before the final report.
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // 最后一次进度
        new SpeedReporter(this).run();
    }

    /**
     * 关闭资源
     */
    public final void closeResources() {
        if (scheduler != null) {
            if (!scheduler.isShutdown()) {
                // shutdown stops future runs but lets a report that is already running finish.
                scheduler.shutdown();
            }
            scheduler = null;
        }
        if (outputStream != null) {
            try {
                // Closing the buffered stream flushes it and closes the socket's output.
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        // With transferBean null, no file is shown as in progress.
        transferBean = null;
    }

    /**
     * 设置传输进度的监听
     */
    public void setTransferListener(TransferListener transferListener) {
        // Stays null until a bound client sets one.
        this.transferListener = transferListener;
    }

    public static FileTransferBean getTransferBean(FileSenderService service) {
        return service.transferBean;
    }

    public static long getSentBytes(FileSenderService service) {
        return service.sentBytes;
    }

    public static long getLastSentBytes(FileSenderService service) {
        return service.lastSentBytes;
    }

    public static long setLastSentBytes(FileSenderService service, long lastSentBytes) {
        service.lastSentBytes = lastSentBytes;
        // Returns the value it stored.
        return lastSentBytes;
    }

    public static Date getStartTime(FileSenderService service) {
        return service.startTime;
    }

    public static TransferListener getTransferListener(FileSenderService service) {
        return service.transferListener;
    }

    /**
     * 用户绑定该service
     */
    public class SenderBinder extends Binder {
        public FileSenderService getService() {
            return FileSenderService.this;
        }
    }

    /**
     * 文件发送的监听: file, seconds used, percent, instant KB/s, instant remaining seconds,
     * average KB/s, average remaining seconds.
     */
    public interface TransferListener {
        void onTransferProgress(FileTransferBean fileTransferBean, long usedSeconds, int progress, double kbps, long remainSeconds, double avgKbps, long avgRemainSeconds);
    }
}
