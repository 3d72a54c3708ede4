/*
 * Runs as a background task that talks a line-based protocol over one connected socket, saving
 * each announced file locally and answering the sender with acknowledgment lines. run calls init
 * to wrap the socket streams, then receiveLoop reads command lines: a file-list frame sets the
 * session totals and starts PollingTask on the main looper, a file-head frame either skips a file
 * already present or hands off to a type-specific receive method, and the finish, fail and error
 * lines end the session. The receive methods pull exactly the announced byte count through
 * saveTextFile or saveBinaryFile, then update the matching category entries in fileList and report
 * through ReceiveListener. The progress counters are public fields that the receive methods update
 * as bytes arrive, and PollingTask is constructed with this instance. Any error sets cancelled and
 * reports status 4, and finish then closes every stream and the socket.
 */
package app.receive;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import app.download.FileLogger;
import app.download.JsonUtil;
import app.hotspot.core.AppHelper;
import app.util.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件接收器
 * 后台线程接收TCP传输的文件数据
 * 使用监听器模式通知接收进度
 */
public class FileReceiver implements Runnable {
    private static final String TAG = "FileReceiver";
    private final Object lock = new Object();

    /**
     * 接收状态回调接口
     */
    public  interface ReceiveListener {
        /**
         * Every call in this class passes, in order, receivedCount, totalCount, currentFile,
         * totalReceivedBytes, totalSize, currentFileBytes and currentFileSize.
         */
        void onProgress(long count, long total, FileTransferBean fileName, long fileProgress, long fileTotalLength, long currentFileProgress, long currentFileTotalLength);

        /**
         * The receiver passes its own fileList instance here and keeps changing that same list
         * after the callback returns.
         */
        void onFileListChanged(List<FileTransferListBean> fileNames);

        /**
         * Codes sent by this class: 99 when init starts with a socket, 100 when the socket is
         * null, 0 once a file list is accepted, 3 on a normal finish, 4 on sender failure or any
         * error.
         */
        void onStatus(int status);

        void onSpeedChanged(long speed);
    }

    /**
     * May be null, in which case init leaves every stream null and receiveLoop's first read fails
     * and is reported as status 4.
     */
    public Socket socket;
    /**
     * Set by reportError, by saveBinaryFile at end of stream, or by PollingTask. It is
     * checked inside the saveTextFile loop and after receiveGenericFile.
     */
    public boolean cancelled;
    /**
     * Raw socket stream, read directly by saveTextFile; the three wrappers below all sit on this
     * same stream.
     */
    public InputStream socketInput;
    public OutputStream socketOutput;
    /**
     * Reads the UTF-8 command lines and JSON payloads in receiveLoop.
     */
    public BufferedReader reader;
    /**
     * Carries every reply except the one in saveTextFile; each reply is flushed right after it is
     * written.
     */
    public BufferedOutputStream writer;
    /**
     * Source of file bodies in saveBinaryFile.
     */
    public BufferedInputStream bufferedInput;
    /**
     * Replaced by each file-head frame; it stays null after a failed parse until the next header
     * arrives.
     */
    public FileTransferBean currentFile;
    /**
     * Per-category summary from the last file-list frame; the receive methods update its entries
     * in place.
     */
    public ArrayList<FileTransferListBean> fileList = new ArrayList<>();
    public long receivedCount; // 已接收文件计数
    public long totalCount; // 总文件数
    public long totalSize;
    /**
     * Starts from the bytes the list says were already received, then grows as bodies arrive or as
     * files are skipped.
     */
    public long totalReceivedBytes;

    /**
     * Announced size of the file in progress, taken from currentFile.
     */
    public long currentFileSize;
    /**
     * Bytes of the current file so far; it is set to the full size when a file is skipped.
     */
    public long currentFileBytes;

    public ReceiveListener listener;

    public long lastBytes;

    public int stalledTicks = 0;

    /**
     * Runs the polling task on the main thread, apart from the receiving thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted once a file list is accepted and removed in finish.
     */
    public Runnable mRunnable = new PollingTask(this);

    public FileReceiver(Socket socket) {
        this.socket = socket;
    }

    /**
     * Wraps the socket streams once before receiveLoop runs; if getting a stream throws, the error
     * is only logged and the later fields stay null.
     */
    public void init() {
        if (socket != null) {
            try {
                if (listener != null) {
                    listener.onStatus(99);
                }
                socketInput = socket.getInputStream();
                bufferedInput = new BufferedInputStream(socketInput);
                socketOutput = socket.getOutputStream();
                writer = new BufferedOutputStream(socketOutput);
                reader = new BufferedReader(new InputStreamReader(socketInput, "UTF-8")); // 创建新的Reader
            } catch (Exception e) {
                Log.e(TAG, "====initError====" + e.toString());
            }
        } else {
            if (listener != null) {
                listener.onStatus(100);
            }
        }
    }

    /**
     * Stops the polling callback first, then closes each stream on its own so that one failing
     * close does not skip the rest.
     */
    public void finish() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        // 关闭资源

        if (socketInput != null) {
            try {
                socketInput.close();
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
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socketOutput != null) {
            try {
                socketOutput.close();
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
        // The socket is closed only while it still reports being connected.
        if (socket != null && socket.isConnected()) {
            try {
                Log.e(TAG, "====socketClose66666====");
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * finish always runs after receiveLoop, because the catch reports the error and does not
     * rethrow.
     */
    @Override
    public void run() {
        try {
            init();
            receiveLoop();
        } catch (Exception e) {
            e.printStackTrace();
            reportError("==runstart==", e);
        }
        finish();
    }

    /**
     * Reads one command line at a time and returns on FINISH, FAIL or FILE_SEND_ERROR; lines it
     * does not recognise are logged and ignored.
     */
    public final void receiveLoop() {
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                Log.e(TAG+"---Msg", line);
                // This command is matched with contains, so extra text around it still matches,
                // while the other commands must equal the whole line.
                if (line.contains("SENDFILE_TYPE_FILEINFOLIST")) {
                    //文件列表信息
                    String data = reader.readLine();
                    Log.e(TAG+"---json", data);
                    FileLogger.appendLog("FileReceiver==json===="+data);
                    // Resetting before summing makes a second list frame replace the totals
                    // instead of adding to them; receivedCount is not reset.
                    totalCount = 0;
                    totalSize = 0;
                    totalReceivedBytes = 0;
                    List<FileTransferListBean> lists = JsonUtil.fromJsonList(data, FileTransferListBean.class);
                    fileList.clear();
                    fileList.addAll(lists);
                    if (listener != null) {
                        listener.onFileListChanged(fileList);
                    }
                    // Example: entries with received sizes 100 and 0, total sizes 500 and 300, and
                    // counts 2 and 1 give totalReceivedBytes 100, totalSize 800 and totalCount 3.
                    for (FileTransferListBean mList : fileList){
                        totalReceivedBytes +=mList.getListReceiverFileSize();
                        totalSize += mList.getFileSizeTotal();
                        totalCount += mList.getListCount();
                    }

                    Log.e(TAG+"---end", reader.readLine());
                    writer.write(("\nFILE_LIST_SEND_END\n").getBytes());
                    writer.flush();
                    if (listener != null) {
                        listener.onStatus(0);
                    }
                    // A delay of 0 queues the polling task on the main thread at once.
                    mHandler.postDelayed(mRunnable, 0);
                } else if ("SENDFILE_TYPE_FILEHEADINFO".equals(line)) {
                    Log.e(TAG+"---info", line);
                    FileLogger.appendLog("FileReceiver==info===="+line);

                    // The head frame also has three lines: the command, the JSON for one file, and
                    // an end marker that is discarded.
                    String data = reader.readLine();
                    Log.e(TAG+"---json", data);
                    Log.e(TAG+"---end", reader.readLine());
                    currentFile = JsonUtil.fromJson(data, FileTransferBean.class);
                    // On a parse failure the receiver sends FILE_HEAD_SEND_Fail and goes on to
                    // read the next command line.
                    if (currentFile == null) {
                        Log.e(TAG+"---null", "FILE_HEAD_SEND_Fail");
                        writer.write(("\nFILE_HEAD_SEND_Fail\n").getBytes());
                        writer.flush();
                    } else {
                        // Only the part after the last '/' is kept, so the save methods join just
                        // a file name to their directory.
                        currentFile.setFileName(baseName(currentFile.getFileName()));

                        // When a stored path is restored and the file exists, the receiver replies
                        // FILE_RECEIVE_END instead of FILE_HEAD_SEND_END, so no body follows and
                        // the full size is counted as received while receivedCount stays
                        // unchanged.
                        if (AppHelper.restoreFileReceiverPath(currentFile)) {
                            File file = FileUtils.getFile(currentFile.getFileReceiverPath());
                            if (file != null && file.exists()) {
                                writer.write(("\nFILE_RECEIVE_END\n").getBytes());
                                writer.flush();

                                currentFileSize = currentFile.getFileSize();
                                currentFileBytes = currentFileSize;

                                totalReceivedBytes += currentFileSize;
                                // Contacts, call log, SMS and calendar mark their whole category
                                // as received; for image, audio or video only the first matching
                                // entry's count goes up by one.
                                if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_BOOK
                                        || currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_CALL
                                        || currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_MESSAGE
                                        || currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_CALENDAR
                                ) {
                                    markListItems(currentFile.getFileType(), currentFile.getFileReceiverPath());
                                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                                    //图片
                                    for (FileTransferListBean b1 : fileList) {
                                        if (b1.getListType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                                            b1.setListReceiverCount(b1.getListReceiverCount() + 1);
                                            break;
                                        }
                                    }
                                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                                    //音乐
                                    for (FileTransferListBean b1 : fileList) {
                                        if (b1.getListType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                                            b1.setListReceiverCount(b1.getListReceiverCount() + 1);
                                            break;
                                        }
                                    }
                                } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                                    //视频
                                    for (FileTransferListBean b1 : fileList) {
                                        if (b1.getListType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                                            b1.setListReceiverCount(b1.getListReceiverCount() + 1);
                                            break;
                                        }
                                    }
                                }
                                if (listener != null) {
                                    listener.onProgress(receivedCount, totalCount, currentFile, totalReceivedBytes, totalSize, currentFileBytes, currentFileSize);
                                    listener.onFileListChanged(fileList);
                                }
                                // Skips the body receive and startSaveTask for a file already on
                                // disk.
                                continue;
                            }
                        }

                        // This reply asks the sender for the body, which is then read as exactly
                        // getFileSize bytes.
                        writer.write(("\nFILE_HEAD_SEND_END\n").getBytes());
                        writer.flush();

                        if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_APP) {
                            receiveAppList();
                        } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_BOOK) {
                            receiveContacts();
                        } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_CALL) {
                            receiveCallLog();
                        } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_MESSAGE) {
                            receiveSms();
                        } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                            //图片
                            receiveImage();
                        } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                            //音乐
                            receiveAudio();
                        } else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                            //视频
                            receiveVideo();
                        }else if (currentFile.getFileType() == FileTransferBean.SENDFILE_TYPE_CALENDAR) {
                            receiveCalendar();
                        } else {
                            // Any type not matched above is stored as a generic file.
                            receiveGenericFile();
                        }
                        // Runs after each body receive returns, whether the receive finished,
                        // stopped early or failed.
                        AppHelper.startSaveTask(currentFile);
                    }
                } else if ("SENDFILE_TYPE_FINISH".equals(line)) {
                    Log.e(TAG, "SENDFILE_TYPE_FINISH");
                    // A normal end: the receiver confirms, reports status 3, and returning lets
                    // run call finish.
                    writer.write(("\nFILE_ALL_RECEIVE_END\n").getBytes());
                    writer.flush();
                    if (listener != null) {
                        listener.onStatus(3);
                    }
                    return;
                } else if ("SENDFILE_TYPE_FAIL".equals(line)) {
                    Log.e(TAG, "SENDFILE_TYPE_FAIL");
                    if (listener != null) {
                        listener.onStatus(4);
                    }
                    return;
                } else if ("FILE_SEND_ERROR".equals(line)) {
                    // Replies and ends the session without any status callback.
                    writer.write(("\nFILE_RECEIVE_END\n").getBytes());
                    writer.flush();
                    return;
                }

            } // end while readLine()
            // The stream ended before SENDFILE_TYPE_FINISH: the sender is gone.
            reportError("==receiverFileList==", new java.io.EOFException("connection closed"));
        } catch (Exception e) {
            // Read or write failures anywhere in the loop end up here and are reported as status
            // 4.
            Log.e(TAG, "====receiverFileList====" + e.toString());
            reportError("==receiverFileList==", e);
        }
    }

    /**
     * Saves the contacts file in the app files directory, then updates every BOOK entry with a
     * count increment, the saved path and transfer type 2, whether or not the save succeeded.
     */
    public final void receiveContacts() {
        String phonePath = AppHelper.getFilesDirPath();
        saveTextFile(phonePath);
        for (FileTransferListBean b : fileList) {
            if (b.getListType() == FileTransferBean.SENDFILE_TYPE_BOOK) {
                b.setListReceiverCount(b.getListReceiverCount() + 1);
                b.setFileReceiverPath(phonePath + "/" + currentFile.getFileName());
                b.setFileTransferType(2);
            }
        }
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }

    /**
     * Same flow as receiveContacts, applied to CALENDAR entries.
     */
    public final void receiveCalendar() {
        String phonePath = AppHelper.getFilesDirPath();
        saveTextFile(phonePath);
        for (FileTransferListBean b : fileList) {
            if (b.getListType() == FileTransferBean.SENDFILE_TYPE_CALENDAR) {
                b.setListReceiverCount(b.getListReceiverCount() + 1);
                b.setFileReceiverPath(phonePath + "/" + currentFile.getFileName());
                b.setFileTransferType(2);
            }
        }
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }

    /**
     * Same flow as receiveContacts, applied to APP entries.
     */
    public final void receiveAppList() {
        String phonePath = AppHelper.getFilesDirPath();
        saveTextFile(phonePath);
        for (FileTransferListBean b : fileList) {
            if (b.getListType() == FileTransferBean.SENDFILE_TYPE_APP) {
                b.setListReceiverCount(b.getListReceiverCount() + 1);
                b.setFileReceiverPath(phonePath + "/" + currentFile.getFileName());
                b.setFileTransferType(2);
            }
        }
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }

    /**
     * Same flow as receiveContacts, applied to MESSAGE entries.
     */
    public final void receiveSms() {
        String phonePath = AppHelper.getFilesDirPath();
        saveTextFile(phonePath);
        for (FileTransferListBean b : fileList) {
            if (b.getListType() == FileTransferBean.SENDFILE_TYPE_MESSAGE) {
                b.setListReceiverCount(b.getListReceiverCount() + 1);
                b.setFileReceiverPath(phonePath + "/" + currentFile.getFileName());
                b.setFileTransferType(2);
            }
        }
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }

    /**
     * Same flow as receiveContacts, applied to CALL entries.
     */
    public final void receiveCallLog() {
        String phonePath = AppHelper.getFilesDirPath();
        saveTextFile(phonePath);
        for (FileTransferListBean b : fileList) {
            if (b.getListType() == FileTransferBean.SENDFILE_TYPE_CALL) {
                b.setListReceiverCount(b.getListReceiverCount() + 1);
                b.setFileReceiverPath(phonePath + "/" + currentFile.getFileName());
                b.setFileTransferType(2);
            }
        }
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }

    // 直接从socket输入流接收文本类内容并保存
    public final void saveTextFile(String savePath) {
        FileOutputStream fos = null;
        try {
            FileUtils.createDirectory(savePath);
            FileLogger.appendLog("receiveTextStart==="+savePath+ "/"+currentFile.getFileName());
            File target = new File(savePath + "/" + currentFile.getFileName());
            fos = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            long fileSize = currentFile.getFileSize();
            int bytesRead;
            currentFileSize = currentFile.getFileSize();
            long received = 0;
            // With a size of 0 the loop is skipped, an empty file is created and the
            // acknowledgment is still sent.
            while (received < fileSize) {
                if (cancelled) {
                    return;
                }
                bytesRead = socketInput.read(buffer);
                if (bytesRead < 0) {
                    // An early end of stream becomes an error, so it is reported through
                    // reportError instead of ending quietly.
                    throw new java.io.EOFException("stream ended at " + received + "/" + fileSize);
                }
                fos.write(buffer, 0, bytesRead);
                received += bytesRead;
                totalReceivedBytes += bytesRead;
                currentFileBytes = received;
            }
            FileLogger.appendLog("receiveTextEnd===FILE_OK");
            // receivedCount and the stored path are updated only after every byte has arrived.
            receivedCount++;
            currentFile.setFileReceiverPath(savePath + "/" + currentFile.getFileName());
            if (listener != null) {
                listener.onProgress(receivedCount, totalCount, currentFile, totalReceivedBytes, totalSize, currentFileBytes, currentFileSize);
            }
            Log.e(TAG+"---msg", "FILE_OK");
            // This reply goes through the socket's own output stream instead of writer.
            socket.getOutputStream().write(("\nFILE_RECEIVE_END\n").getBytes());
            socket.getOutputStream().flush();

            FileLogger.appendLog("receiveTextEnd===FILE_RECEIVE_END");
        } catch (Exception e2) {
            reportError("==receiverText==", e2);
        } finally { // 关闭文件流
            // Closes the file on every path, including the cancelled return and the error path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 图片文件
    public final void receiveImage() {
        // An empty name is replaced with a timestamp name ending in .jpg.
        if (TextUtils.isEmpty(currentFile.getFileName())) {
            currentFile.setFileName(System.currentTimeMillis() + ".jpg");
        }
        String savePath = AppHelper.getPicturesDir();
        FileUtils.createDirectory(savePath);

        // Only the first IMAGE entry in fileList is updated.
        FileTransferListBean b = null;
        for (FileTransferListBean b1 : fileList) {
            if (b1.getListType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                b = b1;
                break;
            }
        }
        if (b != null) {
            // The count goes up before the body arrives, so the listener sees the item before its
            // bytes.
            b.setListReceiverCount(b.getListReceiverCount() + 1);
            if (listener != null) {
                listener.onFileListChanged(fileList);
            }
        }

        saveBinaryFile(savePath);

        if (b != null) {
            // Adds the announced size, which saveBinaryFile sets even when it stops early.
            b.setListReceiverFileSize(b.getListReceiverFileSize() + currentFileSize);
            b.setFileTransferType(2);
            if (listener != null) {
                listener.onFileListChanged(fileList);
            }
        }
    }

    // 音频文件
    public final void receiveAudio() {
        // Same flow as receiveImage, using the music directory and a .mp3 fallback name.
        if (TextUtils.isEmpty(currentFile.getFileName())) {
            currentFile.setFileName(System.currentTimeMillis() + ".mp3");
        }
        String savePath = AppHelper.getMusicDir();
        FileUtils.createDirectory(savePath);
        FileTransferListBean b = null;
        for (FileTransferListBean b1 : fileList) {
            if (b1.getListType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                b = b1;
                break;
            }
        }
        if (b != null) {
            b.setListReceiverCount(b.getListReceiverCount() + 1);
            if (listener != null) {
                listener.onFileListChanged(fileList);
            }
        }

        saveBinaryFile(savePath);

        if (b != null) {
            b.setListReceiverFileSize(b.getListReceiverFileSize() + currentFileSize);
            b.setFileTransferType(2);
            if (listener != null) {
                listener.onFileListChanged(fileList);
            }
        }
    }

    // 视频文件
    public final void receiveVideo() {
        // Same flow as receiveImage, using the movies directory and a .mp4 fallback name.
        if (TextUtils.isEmpty(currentFile.getFileName())) {
            currentFile.setFileName(System.currentTimeMillis() + ".mp4");
        }
        String savePath = AppHelper.getMoviesDir();
        FileUtils.createDirectory(savePath);

        FileTransferListBean b = null;
        for (FileTransferListBean b1 : fileList) {
            if (b1.getListType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                b = b1;
                break;
            }
        }
        if (b != null) {
            b.setListReceiverCount(b.getListReceiverCount() + 1);
            if (listener != null) {
                listener.onFileListChanged(fileList);
            }
        }

        saveBinaryFile(savePath);

        if (b != null) {
            b.setListReceiverFileSize(b.getListReceiverFileSize() + currentFileSize);
            b.setFileTransferType(2);
            if (listener != null) {
                listener.onFileListChanged(fileList);
            }
        }
    }

    // 其他文件类型
    public final void receiveGenericFile() {
        // An empty name is replaced with a bare timestamp that has no extension.
        if (TextUtils.isEmpty(currentFile.getFileName())) {
            currentFile.setFileName( System.currentTimeMillis() + "");
        }
        // Generic files go to a fixed folder under external storage and do not change any fileList
        // entry.
        String savePath = Environment.getExternalStorageDirectory() + "/AHJFile";
        FileUtils.createDirectory(savePath);
        saveBinaryFile(savePath);
        // After a stopped or failed receive the list callback is skipped.
        if (cancelled) {
            return;
        }
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }


    /**
     * Copies exactly getFileSize bytes from bufferedInput into savePath/fileName; on success it
     * counts the file, records its path, reports progress and replies FILE_RECEIVE_END.
     */
    public final void saveBinaryFile(String savePath) {
        BufferedOutputStream outputStream = null;
        FileOutputStream fileOutput = null;
        try {
            Log.e(TAG, "====receiveFileStart==="+ savePath+ "/"+currentFile.getFileName());
            FileLogger.appendLog("receiveFileStart==="+ savePath+ "/"+currentFile.getFileName()+"==size=="+currentFile.getFileSize());
            File file = new File(savePath + "/" + currentFile.getFileName());
            fileOutput = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fileOutput);
            byte[] bytes = new byte[1024];
            int bytesRead;
            long fileSize = currentFile.getFileSize();
            // Set before reading, so callers see the announced size even if the copy stops early.
            currentFileSize = currentFile.getFileSize();
            long received = 0;
            while (received < fileSize) {
                bytesRead = bufferedInput.read(bytes);
                // End of stream (-1) ends this file with cancelled set, and no reply is sent to
                // the sender.
                if (bytesRead <= 0) {
                    cancelled = true;
                    Log.e(TAG, "====receiveFileEnd===len==="+ savePath+ "/"+currentFile.getFileName());
                    FileLogger.appendLog("receiveFileEnd===len==="+bytesRead);
                    return;
                }
                outputStream.write(bytes, 0, bytesRead);
                received += bytesRead;
                totalReceivedBytes += bytesRead;
                currentFileBytes = received;
            }
            Log.e(TAG+"---msg", "FILE_OK");
            FileLogger.appendLog("receiveFileEnd===FILE_OK==total=="+received+"==size=="+fileSize);
            // receivedCount grows only when the full announced size was copied.
            receivedCount++;
            currentFile.setFileReceiverPath(savePath + "/" + currentFile.getFileName());

            if (listener != null) {
                listener.onProgress(receivedCount, totalCount, currentFile, totalReceivedBytes, totalSize, currentFileBytes, currentFileSize);
            }
            writer.write(("\nFILE_RECEIVE_END\n").getBytes());
            writer.flush();
            FileLogger.appendLog("receiveFileEnd===FILE_RECEIVE_END");
        } catch (Exception e1) {
            Log.e(TAG, "=====receiverFileError====" + e1.toString());
            try {
                // The sender still gets FILE_RECEIVE_END after an error, before the error is
                // reported.
                writer.write(("\nFILE_RECEIVE_END\n").getBytes());
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileLogger.appendLog("receiverFileError===" + e1.toString());
            reportError("==receiverFileError==", e1);
        } finally { // 关闭文件流
            // Closing the buffered stream writes out its pending bytes to the file first.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Example: "a/b/c.jpg" gives "c.jpg", a name with no '/' comes back whole, "dir/" gives "",
     * and "." or ".." gives "".
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * Setting cancelled stops the saveTextFile loop and the generic-file step after it; status 4
     * is reported on every call.
     */
    public final void reportError(String position, Exception e) {
        Log.e(TAG, "===position===" + position + "====error====" + e.toString());
        FileLogger.appendLog("socketError==" + position + "====error====" + e.toString());
        cancelled = true;
        if (listener != null) {
            listener.onStatus(4);
        }
    }

    /**
     * Sets each matching entry's received count to its full listCount, marking the whole category
     * done, and records the path with transfer type 2.
     */
    public final void markListItems(int fileType, String path) {
        LogUtils.log(Log.DEBUG, TAG + "---text", currentFile);
        for (FileTransferListBean b : fileList) {
            if (b.getListType() == fileType) {
                b.setListReceiverCount(b.getListCount());
                b.setFileReceiverPath(path);
                b.setFileTransferType(2);
            }
        }
        LogUtils.log(Log.DEBUG, TAG + "---text", fileList);
        if (listener != null) {
            listener.onFileListChanged(fileList);
        }
    }
}
