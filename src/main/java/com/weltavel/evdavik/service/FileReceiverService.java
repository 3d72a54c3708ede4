/*
 * Receives a batch of files pushed over TCP port 8585 and writes them to external storage.
 * startReceiveService queues the start action; onHandleIntent, on the IntentService worker thread,
 * accepts one client and reads a first URL-encoded line holding the JSON file list, and
 * receiveFileList then reads the files' bytes back to back from the same stream. Progress goes to
 * the single callback a bound client sets through FileReceiverBinder and addCallback. Each round
 * ends by closing every resource and queuing a new start intent, so the service returns to
 * listening.
 */
package com.weltavel.evdavik.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import app.download.JsonUtil;
import app.receive.FileReceiver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 文件的接收
 */
public class FileReceiverService extends IntentService {

    /**
     * Together with total, describes the file being written; closeResources resets both.
     */
    public FileTransferBean currentBean;
    public long total;
    public boolean running;//socket是否在运行
    public ServerSocket serverSocket;
    public InputStream inputStream;
    public ObjectInputStream objectInputStream;
    public ScheduledExecutorService scheduler;
    public FileOutputStream fileOutputStream;
    public FileReceiverService() {
        super("FileReceiverService");
    }

    /**
     * 开启文件接收服务
     * @param context
     */
    public static void startReceiveService(Context context){
        Intent intent = new Intent(context, FileReceiverService.class);
        intent.setAction("com.weltavel.evdavik.service.action.startReceive");
        context.startService(intent);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every one leads back to this same service object.
        return new FileReceiverBinder();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeResources();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent != null && "com.weltavel.evdavik.service.action.startReceive".equals(intent.getAction())) {
            // Releases anything left from an earlier round before the port is bound again.
            closeResources();
            running = true;
            try {
                serverSocket = new ServerSocket();
                // Lets the port be bound again right after the previous round's socket closed,
                // while the old connection may still be lingering.
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(8585));
                // Blocks the worker thread until one client connects; only that one connection is
                // served per round.
                Socket accept = serverSocket.accept();
                Log.e("FileReceiverService", "客户端IP地址 : " + accept.getInetAddress().getHostAddress());
                inputStream = accept.getInputStream();
                Log.e("FileReceiverService", "inputStream : " + inputStream.toString());
                // Wrapped for this one line so readLine can push back the byte it reads after a
                // lone carriage return.
                String jsonClient = readLine(new PushbackInputStream(inputStream));
                receiveFileList(jsonClient);
            } catch (Exception e) {
                Log.e("FileReceiverService", "文件接收 Exception: " + e.getMessage());
            }finally {
                closeResources();
                // Queued before the current intent finishes, so the IntentService does not stop
                // itself and serves the new round next.
                startReceiveService(this);
            }
        }
    }



    /**
     * Ends a line at '\n', a lone '\r', a '\r\n' pair or end of stream, and returns null only when
     * the stream ended before any character. Each byte becomes one char, so only percent escapes
     * are decoded as UTF-8, and a '+' becomes a space.
     */
    public static String readLine(PushbackInputStream in) throws IOException {
        char[] buf = new char[128];
        int room = buf.length;
        int offset = 0;
        int c;
        loop:
        while (true) {
            switch (c = in.read()) {
                case -1:
                case '\n':
                    break loop;
                case '\r':
                    int c2 = in.read();
                    if ((c2 != '\n') && (c2 != -1))
                        in.unread(c2);
                    break loop;
                default:
                    // room counts free slots; when it runs out the buffer grows by 128 and room
                    // allows for the slot this char takes, e.g. at offset 128 the new buffer holds
                    // 256 and room becomes 127.
                    if (--room < 0) {
                        char[] lineBuffer = buf;
                        buf = new char[offset + 128];
                        room = buf.length - offset - 1;
                        System.arraycopy(lineBuffer, 0, buf, 0, offset);
                    }
                    buf[offset++] = (char) c;
                    break;
            }
        }
        if ((c == -1) && (offset == 0)) {
            return null;
        }
        return URLDecoder.decode(String.copyValueOf(buf, 0, offset), "UTF-8");
    }

    public final void receiveFileList(String jsonClient) {
        List<FileTransferBean> fileList = JsonUtil.fromJsonList(jsonClient, FileTransferBean.class);
        Log.e("FileReceiverService", "objectInputStream : " + fileList);
        // One row per file for the screen, and the byte total for its progress.
        ArrayList<FileTransferListBean> rows = new ArrayList<>();
        // Summed up front so every progress report can be measured against the whole batch.
        long totalSize = 0;
        for (FileTransferBean fileTransferBean : fileList) {
            FileTransferListBean row = new FileTransferListBean(fileTransferBean.getFileType(), fileTransferBean.getFileName(), 1, false);
            row.setFileCount(1);
            rows.add(row);
            totalSize += fileTransferBean.getFileSize();
        }
        if (callback != null) {
            callback.onFileListChanged(rows);
        }
        long receivedSize = 0;
        int receivedCount = 0;
        // 将文件输入流 与 客户端的输入流数据绑定
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // The stream carries the files in list order with no separators, so each entry's size
        // alone marks where its bytes end and the next file's begin.
        for (FileTransferBean fileTransferBean : fileList) {
            // The file opened for this entry while its bytes are arriving.
            File partFile = null;
            try {
                long startTime = System.currentTimeMillis();
                // Saved under the sent file's name: several files of one list can arrive within the
                // same millisecond.
                currentBean = new FileTransferBean();
                currentBean.setFilePath("/storage/emulated/0/" + fileTransferBean.getFileName());
                currentBean.setFileName(fileTransferBean.getFileName());
                currentBean.setFileSize(fileTransferBean.getFileSize());
                currentBean.setMd5(System.currentTimeMillis() + "");
                Log.e("FileReceiverService", "待接收的文件: "+currentBean);
                File file = new File(currentBean.getFilePath());
                // getName keeps only the last path segment of the sent name, so the file lands
                // directly in the external storage root.
                String fileName = file.getName();
                total = currentBean.getFileSize();
                long len = 0;
                File receivedFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
                fileOutputStream = new FileOutputStream(receivedFile);
                partFile = receivedFile;
                byte[] buffer = new byte[512];
                int s;
                // Reads chunks of up to 512 bytes while more than a buffer remains, then takes the
                // exact remainder with readFully, so no byte of the next file is consumed; e.g. a
                // 1300-byte file with full reads takes 512 and 512, then readFully reads 276.
                while ((total - len) > buffer.length) {
                    s = dataInputStream.read(buffer);
                    fileOutputStream.write(buffer, 0, s);
                    len += s;
                }
                Log.e("FileReceiverService", "len: " + len);
                // The remainder is at most 512 here, so the int cast cannot overflow; a zero-size
                // entry gives an empty array and an empty file.
                byte[] rest = new byte[(int) (total - len)];
                dataInputStream.readFully(rest);
                s = rest.length;
                fileOutputStream.write(rest, 0, s);
                Log.e("FileReceiverService", "s: " + s);
                Log.e("FileReceiverService", "total: " + total);
                fileOutputStream.flush();
                fileOutputStream.close();
                partFile = null;
                receivedSize += total;
                receivedCount++;
                // indexOf matches by equals, so this marks the current entry's row unless an
                // earlier entry compares equal to it.
                rows.get(fileList.indexOf(fileTransferBean)).setListReceiverCount(1);
                if (callback != null) {
                    // The file is complete here, so its received and total bytes are both its
                    // size; these callbacks run on the worker thread, not the main thread.
                    callback.onProgress(receivedCount, fileList.size(), currentBean, receivedSize, totalSize, total, total);
                    // Bytes per second over the whole file, with elapsed time floored at 1 ms to
                    // avoid dividing by zero: 2,000,000 bytes in 500 ms give 4,000,000.
                    callback.onSpeedChanged(total * 1000 / Math.max(1, System.currentTimeMillis() - startTime));
                    callback.onFileListChanged(rows);
                }
            } catch (Exception e) {
                // After a read or write error the stream no longer lines up with the list: the
                // partial file is removed and receiving stops.
                Log.e("FileReceiverService", "文件接收 Exception: " + e.getMessage());
                if (partFile != null) {
                    partFile.delete();
                }
                return;
            }
        }
        Log.e("FileReceiverService", "文件接收成功");

    }

    /**
     * 关闭资源
     */
    public final void closeResources() {
        // Each resource is closed in its own try, so one failure does not skip the rest, and a
        // field is nulled only when its close succeeds. Closing the accepted socket's input stream
        // also closes that socket, and closing the server socket from onDestroy makes a pending
        // accept throw.
        if (serverSocket != null) {
            try {
                Log.e("fffff", "====socketClose77777====");
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (objectInputStream != null) {
            try {
                objectInputStream.close();
                objectInputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        running = false;
        if (scheduler != null) {
            if (!scheduler.isShutdown()) {
                scheduler.shutdown();
            }
            scheduler = null;
        }

        total = 0;
        currentBean = null;
    }

    /**
     * 添加监听回调
     * @param callback
     */
    public void addCallback(FileReceiverCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds a single listener; a later addCallback replaces the earlier one.
     */
    public FileReceiverCallback callback;

    /**
     * 用户绑定该service
     */
    public class FileReceiverBinder extends Binder{
        public FileReceiverService getService() {
            return FileReceiverService.this;
        }
    }

    /**
     * 文件接收的监听: the file list, then per received file its progress (counts, bytes) and speed
     * (bytes per second), as FileReceiver reports them.
     */
    public interface FileReceiverCallback extends FileReceiver.ReceiveListener {
    }

}
