/*
 * Pushes a batch of items to a peer over one TCP socket with a line-based handshake, running on
 * its own thread through run(). run() opens the streams in init(), then sendFileList() sends the
 * list summaries, waits for the receiver's go-ahead, hands each item to send(), and ends with a
 * finish marker; finish() closes everything afterwards. send() writes a JSON header per item and
 * picks a per-type method, which either streams a local file (sendFileContent) or an in-memory
 * body (sendTextContent) and updates the shared byte and item counters. ProgressTask, posted on
 * the main looper, reads those counters each second through the static accessors, and the paused
 * flag set on errors stops both loops.
 */
package app.receive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.download.FileLogger;
import app.download.JsonUtil;
import app.download.SocketManager;
import app.download.ThreadSafeEventBus;
import app.hotspot.listeners.FileTransferCallback;

import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileSender implements Runnable {
    /**
     * Main-looper handler that schedules the ProgressTask held in mRunnable; it is built on the
     * main looper, so the constructor can be called from any thread.
     */
    public Handler mHandler;
    public Runnable mRunnable;
    /**
     * Either handed in already connected or, when null, opened to host and port by init();
     * finish() closes it and sets it back to null.
     */
    public Socket socket;
    public String host;
    public int port;
    /**
     * Shared stop flag: set by reportError() and finish(), and cleared when the list handshake
     * completes and on every connected ProgressTask tick. send() and the per-type methods return
     * early when it is true, and the progress ticks stop rescheduling.
     */
    public volatile boolean paused;
    /**
     * Each call site casts this to FileTransferCallback, so a listener of any other type fails
     * with ClassCastException.
     */
    public SendListener listener;
    public OutputStream outputStream;
    public BufferedOutputStream bufferedOutput;
    public InputStream inputStream;
    public BufferedInputStream bufferedInput;
    /**
     * Line reader over the raw socket input; every receiver reply is read through it, never
     * through bufferedInput.
     */
    public BufferedReader reader;

    /**
     * Item now being sent; send() sets it before writing the header, and the progress callbacks
     * report it.
     */
    public FileTransferBean currentFile;
    /**
     * Items finished, whether fully sent, skipped by the receiver or failed locally; compared
     * against totalCount in progress reports.
     */
    public volatile long sentCount;
    public long totalCount;
    /**
     * Bytes of the current item written so far; together with currentFileSize it is zeroed by
     * send() after each item and read by ProgressTask on the main thread, hence volatile.
     */
    public volatile long currentFileSent;
    public volatile long currentFileSize;
    /**
     * Running byte total for the batch. It starts at the bytes the summaries already record as
     * received, so a batch with 300 of 1,000 bytes received reports 300/1,000 before anything is
     * sent.
     */
    public volatile long totalSent;
    public long totalSize;
    /**
     * Value of totalSent at the previous ProgressTask tick, used to derive bytes per second.
     */
    public long lastBytes;
    /**
     * Consecutive one-second ticks that saw no new bytes.
     */
    public int stalledTicks = 0;
    /**
     * Private copies of the caller's lists. files is walked in order by send(); fileInfoList holds
     * the per-type summaries whose received counts and sizes are updated as items finish.
     */
    public ArrayList<FileTransferBean> files;
    public ArrayList<FileTransferListBean> fileInfoList;

    /**
     * Copies both lists, records the endpoint and the optional socket, and sums the summaries into
     * the starting totals; no network I/O happens until run().
     */
    public FileSender(Context context, List<FileTransferListBean> fileInfoList, List<FileTransferBean> files, String host, int port, Socket socket) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mRunnable = new ProgressTask(this);
        this.fileInfoList = new ArrayList<>();
        this.files = new ArrayList<>();
        this.fileCount = 0;
        this.files.addAll(files);
        this.fileInfoList.addAll(fileInfoList);
        this.host = host;
        this.port = port;
        this.socket = socket;
        if (listener != null) {
            ((FileTransferCallback) listener).onFileListUpdated(this.fileInfoList);
        }
        // Seeds the totals from the summaries: two summaries of 3 items/600 bytes and 2 items/400
        // bytes give totalCount 5 and totalSize 1,000.
        Iterator iterator = this.fileInfoList.iterator();

        FileTransferListBean itemBean;
        while (iterator.hasNext()) {
            itemBean = (FileTransferListBean) iterator.next();
            this.totalSent += itemBean.getListReceiverFileSize();
            this.totalSize += itemBean.getFileSizeTotal();
            this.totalCount += itemBean.getListCount();
        }
    }

    /**
     * The static accessors below let ProgressTask read and change this sender's counters and
     * flags; each returns the value it reads or writes.
     */
    public static Socket getSocket(FileSender sender) {
        return sender.socket;
    }

    public static boolean isPaused(FileSender sender) {
        return sender.paused;
    }

    public static long getCurrentFileSent(FileSender sender) {
        return sender.currentFileSent;
    }

    public static long getCurrentFileSize(FileSender sender) {
        return sender.currentFileSize;
    }

    public static Runnable getRunnable(FileSender sender) {
        return sender.mRunnable;
    }

    public static Handler getHandler(FileSender sender) {
        return sender.mHandler;
    }

    public static long getTotalSent(FileSender sender) {
        return sender.totalSent;
    }

    public static long getLastBytes(FileSender sender) {
        return sender.lastBytes;
    }

    public static int getStalledTicks(FileSender sender) {
        return sender.stalledTicks;
    }

    /**
     * Post-increment: returns the count from before adding one, so ProgressTask reads the new
     * value with getStalledTicks() afterwards.
     */
    public static int incrementStalledTicks(FileSender sender) {
        return sender.stalledTicks++;
    }

    public static SendListener getListener(FileSender sender) {
        return sender.listener;
    }

    public static long getSentCount(FileSender sender) {
        return sender.sentCount;
    }

    public static long getTotalCount(FileSender sender) {
        return sender.totalCount;
    }

    public static FileTransferBean getCurrentFile(FileSender sender) {
        return sender.currentFile;
    }

    public static long getTotalSize(FileSender sender) {
        return sender.totalSize;
    }

    public static boolean setPaused(FileSender sender, boolean paused) {
        sender.paused = paused;
        return paused;
    }

    public static long setLastBytes(FileSender sender, long lastBytes) {
        sender.lastBytes = lastBytes;
        return lastBytes;
    }

    public static int setStalledTicks(FileSender sender, int stalledTicks) {
        sender.stalledTicks = stalledTicks;
        return stalledTicks;
    }

    /**
     * Connects when no socket was passed in, then wraps its streams. A failure is reported, which
     * marks the sender paused instead of throwing, so run() carries on and still ends in finish().
     */
    public void init() {
        try {
            if (socket == null) {
                this.socket = new Socket(host, port);
            }
            this.outputStream = socket.getOutputStream();
            this.bufferedOutput = new BufferedOutputStream(outputStream);

            this.inputStream = socket.getInputStream();
            this.bufferedInput = new BufferedInputStream(inputStream);
            // Replies are decoded as UTF-8 lines, matching the UTF-8 bytes written for the
            // headers.
            this.reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        } catch (Exception e) {
            reportError("==init==" + e.toString());
        }
    }

    /**
     * Runs the whole session on the calling thread. finish() is reached both after a normal return
     * and after a caught exception, so the socket is released either way.
     */
    @Override
    public void run() {
        try {
            init();
            sendFileList();
        } catch (Exception e) {
            reportError("==run==" + e);
        }
        finish();
    }

    /**
     * Sends items starting at index fileCount. For each one it writes the item's JSON between
     * SENDFILE_TYPE_FILEHEADINFO and end lines, then lets the type method run the reply exchange;
     * only those methods advance fileCount, when the receiver answers FILE_RECEIVE_END. When an
     * item fails, reportError sets paused, and the check at the top of the next pass returns.
     */
    public void send() {
        FileLogger.appendLog("send===fileCount==" + fileCount + "==mFileInfoList==" + this.files.size());
        while (fileCount < files.size()) {
            Log.e("FileSender", fileCount + "---" + files.size() + "===isPause===" + paused);
            if (paused) return;

            try {
                // Flushes any bytes left over from the previous item before the header is written.
                bufferedOutput.flush();
                // fileCount is a long index, narrowed to int for the list lookup.
                this.currentFile = files.get((int) fileCount);
                String header = "\nSENDFILE_TYPE_FILEHEADINFO\n" + JsonUtil.exposeGson.toJson(this.currentFile) + "\nend\n";
                Log.e("FileSender", "sendHeand===" + header);
                FileLogger.appendLog("sendHeand" + header);
                bufferedOutput.write(header.getBytes("UTF-8"));
                bufferedOutput.flush();

                // 按文件类型分发
                if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_APP) {
                    // App list, contacts, call log, SMS and calendar items carry their data in the
                    // item body and go through sendTextContent(). Image, audio and video also
                    // update their list summary, and any other type is streamed straight from its
                    // file path.
                    sendAppList();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_BOOK) {
                    sendContacts();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_CALL) {
                    sendCallLog();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_MESSAGE) {
                    sendSms();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                    sendImageFile();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                    sendAudioFile();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                    sendVideoFile();
                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_CALENDAR) {
                    sendCalendar();
                } else {
                    sendFileContent();
                }
            } catch (Exception e) {
                reportError("===send===" + e.toString());
            } finally {
                // Reports this item's final progress (not after an error: it would cover the
                // lost-connection state 4), then clears the per-file counters so the next item
                // starts from zero.
                if (listener != null && !paused) {
                    ((FileTransferCallback) listener).onSpeedUpdated(sentCount, totalCount, currentFile,
                            totalSent, totalSize, currentFileSent, currentFileSize);
                }
                // Clearing here is what lets sendFileContent() recognise an item the receiver
                // skips, because its currentFileSent is still 0 at FILE_RECEIVE_END.
                currentFileSent = 0L;
                currentFileSize = 0L;
            }
        }
    }


    /**
     * Runs the session handshake: sends the summaries between SENDFILE_TYPE_FILEINFOLIST and end
     * lines, then skips reply lines until FILE_LIST_SEND_END. With a null or empty list nothing is
     * written, and run() goes straight on to finish().
     */
    public final void sendFileList() {
        if (fileInfoList != null && fileInfoList.size() > 0) {
            try {
                String head = "\nSENDFILE_TYPE_FILEINFOLIST\n" + JsonUtil.toExposedJson(fileInfoList) + "\nend\n";
                Log.e("FileSender", "head===" + head);
                bufferedOutput.write(head.getBytes("UTF-8"));
                bufferedOutput.flush();

                String response;
                do {
                    response = reader.readLine(); // 逐行读取
                } while (response != null && !"FILE_LIST_SEND_END".equals(response));

                // Clears the pause flag before send() and ProgressTask read it, and reports status
                // 0.
                paused = false;
                if (listener != null) {
                    ((FileTransferCallback) listener).onSendStatusChanged(0);
                }

                // 首次启动进度监控
                mHandler.postDelayed(this.mRunnable, 0);
                // send() returns either with every item done or because paused was set; only in
                // the first case is SENDFILE_TYPE_FINISH written.
                send();
                if (paused) return;
                Log.e("FileSender", "SENDFILE_TYPE_FINISH");
                String finishHead = "\nSENDFILE_TYPE_FINISH\n";
                bufferedOutput.write(finishHead.getBytes("UTF-8"));
                bufferedOutput.flush();
                // Waits for the receiver's FILE_ALL_RECEIVE_END and then reports status 3. If the
                // stream closes first, the method just returns and run() ends the session without
                // a status change.
                while ((response = reader.readLine()) != null) {
                    if ("FILE_ALL_RECEIVE_END".equals(response)) {
                        Log.e("FileSender", "FILE_ALL_RECEIVE_END");
                        if (listener == null) return;
                        ((FileTransferCallback) listener).onSendStatusChanged(3);
                        return;
                    }
                }
            } catch (Exception e) {
                reportError("==sendListInfo==" + e.toString());
            }
        }
    }

    /**
     * Runs the reply exchange for one file item. On FILE_HEAD_SEND_END it streams currentFile's
     * bytes from disk in reads of up to 1,024 bytes until the declared size is reached. On
     * FILE_RECEIVE_END it advances fileCount and returns, and any other line is only logged.
     */
    public final void sendFileContent() {
        try {
            String response;
            while ((response = reader.readLine()) != null) {
                if ("FILE_HEAD_SEND_END".equals(response)) {
                    Log.e("FileSender", "sendFileStart===" + response);
                    FileLogger.appendLog("sendFileStart===" + response + "==fileName==" + this.currentFile.getFilePath());
                    FileInputStream fileInputStream = null;
                    BufferedInputStream fileBufferedInputStream = null;

                    try {
                        File srcFile = new File(this.currentFile.getFilePath());
                        fileInputStream = new FileInputStream(srcFile);
                        fileBufferedInputStream = new BufferedInputStream(fileInputStream);
                        byte[] buf = new byte[1024];

                        // The declared size, not the length of the file on disk, decides when to
                        // stop: a 2,500-byte item usually takes reads of 1,024, 1,024 and 452
                        // bytes.
                        long size = this.currentFile.getFileSize();
                        this.currentFileSize = this.currentFile.getFileSize();
                        long sentSize = 0L;

                        int len;
                        while (sentSize < size) {
                            len = fileBufferedInputStream.read(buf);
                            this.bufferedOutput.write(buf, 0, len);
                            sentSize += len;
                            // Both counters are updated per chunk, so each ProgressTask tick sees
                            // partial progress.
                            this.totalSent += len;
                            this.currentFileSent = sentSize;
                        }

                        // The item counts as done once all of its bytes are written; the loop
                        // still waits for the receiver's FILE_RECEIVE_END before moving on.
                        ++this.sentCount;
                        this.bufferedOutput.flush();
                        Log.e("FileSender", "sendFileEnd===" + response);
                        FileLogger.appendLog("sendFileEnd===" + response + "==total==" + sentSize + "==size==" + size);
                    } catch (Exception ex) {
                        // 发送失败时通知对方，然后继续等待对方的回应
                        Log.e("FileSender", "sendFileError===" + response);
                        FileLogger.appendLog("sendFileError===" + ex.toString());
                        // Counting the failed item keeps sentCount in step with totalCount; the
                        // error is also posted as event 1004.
                        ++this.sentCount;
                        this.bufferedOutput.write("\nFILE_SEND_ERROR\n".getBytes());
                        this.bufferedOutput.flush();
                        ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.postEvent(1004, ex.toString());
                    } finally {
                        // Both streams are closed here, whether the copy finished or failed.
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }

                        if (fileBufferedInputStream != null) {
                            fileBufferedInputStream.close();
                        }
                    }
                } else if ("FILE_RECEIVE_END".equals(response)) {
                    Log.e("FileSender", "sendFile===" + response);
                    FileLogger.appendLog("sendFile===" + response);
                    // No bytes were recorded for this item, as when the receiver answers
                    // FILE_RECEIVE_END without asking for data. The item is then counted as fully
                    // sent: a 2,048-byte item adds 2,048 to totalSent and one to sentCount.
                    if (this.currentFileSent == 0L) {
                        this.currentFileSent = this.currentFileSize = this.currentFile.getFileSize();
                        this.totalSent += this.currentFileSize;
                        ++this.sentCount;
                    }
                    // This is the only place a file item advances the index that send() walks.
                    ++this.fileCount;
                    break;
                } else {
                    Log.e("FileSender", response);
                }
            }
            // The receiver closed before answering: the item is not received.
            if (response == null) {
                reportError("===sendFileList===closed");
            }
        } catch (Exception e) {
            Log.e("FileSender", "socketFileError===" + e.toString());
            FileLogger.appendLog("socketFileError===" + e.toString());
            reportError("===sendFileList===" + e.toString());
        }
    }

    /**
     * Index in files of the next item to send. Only the FILE_RECEIVE_END branches advance it, and
     * send() and finish() compare it with files.size().
     */
    public long fileCount = 0L;

    /**
     * Runs the same reply exchange as sendFileContent(), but the bytes come from currentFile's
     * in-memory body. Lines other than the two markers are skipped without logging, and sentCount
     * grows only when the body is actually sent, with no catch-up when the receiver skips the
     * item.
     */
    public final void sendTextContent() {
        try {
            String response;
            while ((response = reader.readLine()) != null) {
                if (!"FILE_HEAD_SEND_END".equals(response)) {
                    if ("FILE_RECEIVE_END".equals(response)) {
                        FileLogger.appendLog("sendTextReceiveEnd===" + response);
                        ++this.fileCount;
                        break;
                    }
                    continue;
                } else {
                    Log.e("FileSender", "sendTextStart===" + response);
                    FileLogger.appendLog("sendTextStart===" + response);

                    // 使用字节流处理文本内容
                    byte[] data = this.currentFile.getBody();
                    DataInputStream fileBufferedInputStream = new DataInputStream(new ByteArrayInputStream(data));
                    byte[] buf = new byte[1024];

                    // getFileSize() serves as the body length here; the loop stops once that many
                    // bytes are written.
                    long size = this.currentFile.getFileSize();
                    this.currentFileSize = this.currentFile.getFileSize();
                    long sentSize = 0L;
                    int len;
                    while (sentSize < size) {
                        len = fileBufferedInputStream.read(buf);
                        bufferedOutput.write(buf, 0, len);
                        sentSize += len;
                        totalSent += len;

                        currentFileSent = sentSize;
                    }

                    sentCount += 1;
                    bufferedOutput.flush();
                    FileLogger.appendLog("sendTextEnd===" + response);
                }
            }
            // The receiver closed before answering: the item is not received.
            if (response == null) {
                reportError("==sendText==closed");
            }
        } catch (Exception e) {
            FileLogger.appendLog("socketTextError===" + e.toString());
            reportError("==sendText==" + e.toString());
        }
    }

    /**
     * Wraps sendFileContent() for an image. The first image summary's received count goes up by
     * one before the transfer; after a transfer that did not pause, the summary gains the item's
     * size and transfer type 2. The listener is told at both points.
     */
    public final void sendImageFile() {
        FileTransferListBean itemBean = null;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                itemBean = itemBean2;
                break;
            }
        }
        if (itemBean != null) {
            itemBean.setListReceiverCount(itemBean.getListReceiverCount() + 1);
            if (listener != null) {
                ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
            }
        }
        sendFileContent();
        if (paused) return;
        if (itemBean != null) {
            // currentFileSize still holds this item's size here, because send() clears it only
            // after this method returns.
            itemBean.setListReceiverFileSize(itemBean.getListReceiverFileSize() + currentFileSize);
            itemBean.setFileTransferType(2);
            if (listener != null) {
                ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
            }
        }
    }

    /**
     * Works like sendImageFile() for the first video summary, except that the transfer type is
     * left unchanged.
     */
    public final void sendVideoFile() {
        FileTransferListBean itemBean = null;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                itemBean = itemBean2;
                break;
            }
        }
        if (itemBean != null) {
            itemBean.setListReceiverCount(itemBean.getListReceiverCount() + 1);
            if (listener != null) {
                ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
            }
        }
        sendFileContent();
        if (paused) return;
        if (itemBean != null) {
            itemBean.setListReceiverFileSize(itemBean.getListReceiverFileSize() + currentFileSize);
            if (listener != null) {
                ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
            }
        }
    }

    /**
     * Works like sendVideoFile() for the first audio summary.
     */
    public final void sendAudioFile() {
        FileTransferListBean itemBean = null;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                itemBean = itemBean2;
                break;
            }
        }
        if (itemBean != null) {
            itemBean.setListReceiverCount(itemBean.getListReceiverCount() + 1);
            if (listener != null) {
                ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
            }
        }
        sendFileContent();
        if (paused) return;
        if (itemBean != null) {
            itemBean.setListReceiverFileSize(itemBean.getListReceiverFileSize() + currentFileSize);
            if (listener != null) {
                ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
            }
        }
    }

    /**
     * Sends the contacts item as in-memory text and, unless paused, marks every contacts summary
     * as received: its count is set to its whole list count, since one item carries the entire
     * list, its size grows by the item's size, and its transfer type becomes 2.
     */
    public final void sendContacts() {
        sendTextContent();
        if (paused) return;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() != FileTransferBean.SENDFILE_TYPE_BOOK) continue;
            itemBean2.setListReceiverCount(itemBean2.getListCount());
            itemBean2.setListReceiverFileSize(itemBean2.getListReceiverFileSize() + currentFileSize);
            itemBean2.setFileTransferType(2);
        }
        if (listener != null) {
            ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
        }
    }

    /**
     * Same pattern as sendContacts(), for calendar summaries.
     */
    public final void sendCalendar() {
        sendTextContent();
        if (paused) return;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() != FileTransferBean.SENDFILE_TYPE_CALENDAR) continue;
            itemBean2.setListReceiverCount(itemBean2.getListCount());
            itemBean2.setListReceiverFileSize(itemBean2.getListReceiverFileSize() + currentFileSize);
            itemBean2.setFileTransferType(2);
        }
        if (listener != null) {
            ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
        }
    }

    /**
     * Same pattern as sendContacts(), for app-list summaries.
     */
    public final void sendAppList() {
        sendTextContent();
        if (paused) return;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() != FileTransferBean.SENDFILE_TYPE_APP) continue;
            itemBean2.setListReceiverCount(itemBean2.getListCount());
            itemBean2.setListReceiverFileSize(itemBean2.getListReceiverFileSize() + currentFileSize);
            itemBean2.setFileTransferType(2);
        }
        if (listener != null) {
            ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
        }
    }

    /**
     * Same pattern as sendContacts(), for message summaries.
     */
    public final void sendSms() {
        sendTextContent();
        if (paused) return;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() != FileTransferBean.SENDFILE_TYPE_MESSAGE) continue;
            itemBean2.setListReceiverCount(itemBean2.getListCount());
            itemBean2.setListReceiverFileSize(itemBean2.getListReceiverFileSize() + currentFileSize);
            itemBean2.setFileTransferType(2);
        }
        if (listener != null) {
            ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
        }
    }

    /**
     * Same pattern as sendContacts(), for call-log summaries.
     */
    public final void sendCallLog() {
        sendTextContent();
        if (paused) return;
        for (FileTransferListBean itemBean2 : fileInfoList) {
            if (itemBean2.getListType() != FileTransferBean.SENDFILE_TYPE_CALL) continue;
            itemBean2.setListReceiverCount(itemBean2.getListCount());
            itemBean2.setListReceiverFileSize(itemBean2.getListReceiverFileSize() + currentFileSize);
            itemBean2.setFileTransferType(2);
        }
        if (listener != null) {
            ((FileTransferCallback) listener).onFileListUpdated(fileInfoList);
        }
    }

    /**
     * Common failure path: logs the message, posts it as event 1002, sets paused so the send loops
     * stop at their next check, reports status 4 and cancels any pending progress tick.
     */
    public final void reportError(String errorMsg) {
        Log.e("FileSender", "===error===" + errorMsg);
        FileLogger.appendLog("socketAllError===" + errorMsg);
        ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.postEvent(1002, "===error===" + errorMsg);
        paused = true;
        if (listener != null) {
            ((FileTransferCallback) listener).onSendStatusChanged(4);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(this.mRunnable);
        }
    }

    /**
     * Tears down the session: closes each stream and the socket, ignoring individual close
     * failures, posts event 1002 with finish, and clears the socket both here and in
     * SocketManager. If fileCount is short of files.size(), only a log line results.
     */
    public void finish() {
        // Stops ProgressTask first, or its next tick sees the socket gone and reports state 4.
        paused = true;
        mHandler.removeCallbacks(mRunnable);
        try {
            if (fileCount < files.size()) {
                Log.e("FileSender", "SENDFILE_TYPE_FAIL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bufferedOutput != null) {
            try {
                bufferedOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bufferedInput != null) {
            try {
                bufferedInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (socket != null) {
            try {
                Log.e("FileSender", "====socketClose88888====");
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.postEvent(1002, "finish");

        socket = null;
        SocketManager.getInstance().onSocketConnected(null);
        Log.e("FileSender", "关闭socket链接");

    }

    /**
     * Callbacks for status codes (0 when sending starts, 3 when all is received, 4 on error or
     * lost connection), for progress snapshots and for changes to the summary list.
     */
    public interface SendListener {
        void onSendStatusChanged(int status);

        void onSpeedUpdated(long sentCount, long totalCount, FileTransferBean currentFile, long totalSent, long totalSize, long currentFileSent, long currentFileSize);

        void onFileListUpdated(ArrayList<FileTransferListBean> fileList);
    }
}
