/*
 * Runs the receiving side of a phone-to-phone transfer. A background task opens or reuses a server
 * socket on port 8585, accepts a sender and hands the connection to a FileReceiver thread, whose
 * callbacks are posted onto the UI thread. Static show and start methods switch the screen between
 * the transferring, connection-lost and finished states. Finishing resets recoveryIndex and
 * schedules ReceiverStartRecoveryRunnable. The recovery pass walks fileList in order, reads each
 * received file as JSON text and restores contacts, call logs, SMS or calendar events, moving past
 * anything empty or unparsable. Many public static methods expose fields and private steps to code
 * outside the class.
 */
package com.weltavel.evdavik.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.CallRecordsEntity;
import com.weltavel.evdavik.bean.ContactsBean;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;
import com.weltavel.evdavik.bean.SmsInPhoneEntity;
import com.weltavel.evdavik.widgets.recyclerview.WrapContentLinearLayoutManager;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;
import app.util.file.FileUtils;
import app.evdavik.adapter.SendingFileListAdapter;
import app.hotspot.listeners.ReceiveRecoveryCalendarListener;
import app.hotspot.listeners.ReceiveRecoveryCallLogListener;
import app.hotspot.listeners.ContactsRecoveryCallback;
import app.hotspot.listeners.ReceiverFileListRefreshTask;
import app.hotspot.listeners.ReceiverActionTask;
import app.hotspot.listeners.OpenLogCheckClickListener;
import app.hotspot.listeners.TransferProgressUpdateTask;
import app.hotspot.listeners.ReceiverAppDownloadClickListener;
import app.hotspot.listeners.ReceiverBackClickListener;
import app.hotspot.listeners.ReceiverExitClickListener;
import app.hotspot.listeners.ReceiverNoOpClickListener;
import app.hotspot.listeners.ReceiverPermissionClickListener;
import app.hotspot.listeners.ReceiverStartRecoveryRunnable;
import app.hotspot.listeners.ReceiverSocketCallback;
import app.hotspot.listeners.ReceiverSocketSuccessRunnable;
import app.hotspot.listeners.ReceiveRecoverySmsListener;
import app.hotspot.listeners.TransferSpeedUpdateTask;
import app.hotspot.listeners.HotspotStateCallback;
import app.hotspot.listeners.ReceiverWifiStateReceiver;
import app.receive.FileReceiver;
import app.download.ActivityStackManager;
import app.download.CalendarUtils;
import app.download.DeviceUtils;
import app.download.EventBus;
import app.download.JsonUtil;
import app.download.MediaFiles;
import app.download.SocketManager;
import app.evdavik.main.widget.decoration.SpaceItemDecoration;
import ui.dialog.extra.PermissionDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements FileReceiver.ReceiveListener so the FileReceiver created in handleSocket can report
 * list, speed, status and progress changes back to this activity.
 */
public class KCFileListReceiverActivity extends KCBaseActivity implements FileReceiver.ReceiveListener {

    public ImageView titleBarLeft, backButton;
    public TextView titleBarTitle, fileTitle;
    public LinearLayout topLayout, pendingLayout;
    public LottieAnimationView animationView;
    public TextView sendTime, sendProgress, sendSpeed, sendTitle;  // 当前传输信息
    public ProgressBar mProgressBar, failProgressBar;
    public TextView connectTime, logTitle;             // 连接时间
    public RecyclerView fileListView;
    public LinearLayout finishLayout;
    public TextView finishContent;
    public TextView installButton;

    public boolean topVisible = false;                 // 底部列表是否已显示

    public ArrayList<FileTransferListBean> fileList;   // 接收的资料列表
    public SendingFileListAdapter fileListAdapter;     // 列表适配器

    public SocketServerTask serverTask;            // 监听客户端连接
    public Thread receiverThread;                  // 接收资料线程
    /**
     * Subscriptions set through setTransferTaskSend and setTransferTaskRecv; onDestroy disposes
     * each one that is non-null.
     */
    public Disposable transferTaskSend, transferTaskRecv;
    public FileReceiver socketReceiver;            // Socket接收文件线程
    public PermissionDialog permissionDialog;

    /**
     * PermissionUtils.isGranted is given the whole array, so initServices shows the permission
     * dialog unless every one of these is granted.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,   // 读取手机联系人
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Every socket passed to handleSocket, in arrival order. Sockets closed there stay in the
     * list, so each later connection closes them again; closing an already closed java.net.Socket
     * has no effect.
     */
    public List<Socket> sockets = new ArrayList<>();       // 保存socket连接
    /**
     * Read and written only through isConnected and setConnected in this class.
     */
    public boolean connected;
    /**
     * Set true by startTransferView and cleared by showFinishPanel, showConnectionLost and the end
     * of recovery; onBackPressed asks for confirmation only while it is true.
     */
    public boolean transferring = false;

    /**
     * The one subscription that cancel() disposes; onDestroy reaches it through cancel(),
     * separately from transferTaskSend and transferTaskRecv.
     */
    public Disposable transferTask;

    /**
     * Each static setter returns the value it stores, so a caller can assign the field and use the
     * value in one expression.
     */
    public static Disposable setTransferTaskSend(KCFileListReceiverActivity activity, Disposable task) {
        activity.transferTaskSend = task;
        return task;
    }

    public static Disposable setTransferTaskRecv(KCFileListReceiverActivity activity, Disposable task) {
        activity.transferTaskRecv = task;
        return task;
    }

    public static Disposable setTransferTask(KCFileListReceiverActivity activity, Disposable task) {
        activity.transferTask = task;
        return task;
    }

    public static boolean isTopVisible(KCFileListReceiverActivity activity) {
        return activity.topVisible;
    }

    // 显示传输信息和资料列表
    public static void showFileList(KCFileListReceiverActivity activity) {
        activity.topVisible = true;
        activity.topLayout.setVisibility(View.VISIBLE);
        activity.fileListView.setVisibility(View.VISIBLE);
        // Both views are made visible first and then slide back from the off-screen offsets set in
        // initView to translation 0 over 300 ms.
        activity.topLayout.animate().translationY(0).setDuration(300L).start();
        activity.fileListView.animate().translationY(0).setDuration(300L).start();
    }

    public static ArrayList<FileTransferListBean> getFileList(KCFileListReceiverActivity activity) {
        return activity.fileList;
    }

    public static SendingFileListAdapter getFileListAdapter(KCFileListReceiverActivity activity) {
        return activity.fileListAdapter;
    }

    public static TextView getSendTime(KCFileListReceiverActivity activity) {
        return activity.sendTime;
    }

    public static TextView getSendProgress(KCFileListReceiverActivity activity) {
        return activity.sendProgress;
    }

    public static ProgressBar getProgressBar(KCFileListReceiverActivity activity) {
        return activity.mProgressBar;
    }

    public static ProgressBar getFailProgressBar(KCFileListReceiverActivity activity) {
        return activity.failProgressBar;
    }

    public static TextView getSendSpeed(KCFileListReceiverActivity activity) {
        return activity.sendSpeed;
    }

    public static TextView getConnectTime(KCFileListReceiverActivity activity) {
        return activity.connectTime;
    }

    public static boolean isConnected(KCFileListReceiverActivity activity) {
        return activity.connected;
    }

    public static boolean setConnected(KCFileListReceiverActivity activity, boolean connected) {
        activity.connected = connected;
        return connected;
    }

    public static boolean setTransferring(KCFileListReceiverActivity activity, boolean transferring) {
        activity.transferring = transferring;
        return transferring;
    }

    /**
     * recoveredData holds the last non-empty app-type file read during recovery, or the empty
     * string if none was read.
     */
    public static String getRecoveredData(KCFileListReceiverActivity activity) {
        return activity.recoveredData;
    }

    /**
     * accessRecoverNext re-runs the item at the current recoveryIndex, while accessRetryRecovery
     * first advances the index by one.
     */
    public static void accessRecoverNext(KCFileListReceiverActivity activity) {
        activity.recoverNext();
    }

    public static void accessRetryRecovery(KCFileListReceiverActivity activity) {
        activity.retryRecovery();
    }

    public static int getProgressValue(KCFileListReceiverActivity activity) {
        return activity.progressValue;
    }

    public static int setProgressValue(KCFileListReceiverActivity activity, int progressValue) {
        activity.progressValue = progressValue;
        return progressValue;
    }

    /**
     * A socket passed in here goes through the same steps as one accepted by SocketServerTask: a
     * new FileReceiver thread, then closing every older socket.
     */
    public static void accessHandleSocket(KCFileListReceiverActivity activity, Socket socket) {
        activity.handleSocket(socket);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_file_list_receiver;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleBarLeft = findViewById(R.id.iv_titleBar_left);
        backButton = findViewById(R.id.iv_send_file_back);
        titleBarTitle = findViewById(R.id.tv_titleBar_title);
        titleBarTitle.setText("接收资料");
        fileTitle = findViewById(R.id.tv_receiver_file_title);
        topLayout = findViewById(R.id.ll_send_file_top);
        pendingLayout = findViewById(R.id.ll_receiver_pending);
        animationView = findViewById(R.id.lav_receiver_file);
        sendTime = findViewById(R.id.tv_send_file_time);
        sendProgress = findViewById(R.id.tv_send_file_progress);
        sendSpeed = findViewById(R.id.tv_send_file_speed);
        sendTitle = findViewById(R.id.tv_send_file_title);
        sendTitle.setText("接收资料中");
        mProgressBar = findViewById(R.id.pb_file_progress);
        failProgressBar = findViewById(R.id.pb_file_progress_fail);
        connectTime = findViewById(R.id.tv_connect_time);
        logTitle = findViewById(R.id.tv_log_title);
        fileListView = findViewById(R.id.rv_file_list_receiver);
        fileListView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        fileListView.addItemDecoration(new SpaceItemDecoration(AppHelper.dpToPx(20), AppHelper.dpToPx(15), AppHelper.dpToPx(15)));
        fileListView.setAdapter(fileListAdapter);

        SpanUtils spanUtils = new SpanUtils();
        // SpanUtils applies setForegroundColor to the text appended just before it, so only the
        // middle segment takes the highlight colour.
        spanUtils.append("热点已连接，请在").
                append("发送资料的手机").setForegroundColor(ContextCompat.getColor(this, R.color.kc_normal_color)).
                append("上完成后续操作");
        SpannableStringBuilder mBuilder = spanUtils.create();
        fileTitle.setText(mBuilder);

        //动画移到屏幕外
        topLayout.animate().translationY(-topLayout.getHeight()).setDuration(0).start();
        // The top bar is pushed up by its own height and the list down by its own, so showFileList
        // slides each back to 0 from opposite edges.
        fileListView.animate().translationY(fileListView.getHeight()).setDuration(0).start();

        finishLayout = findViewById(R.id.include_receiver_finish);
        finishContent = findViewById(R.id.tv_receiver_finish_content);
        installButton = findViewById(R.id.tv_insatllapp);
    }

    @Override
    public void initData() {
        // The same list object is handed to the adapter, so the adapter and recoverNext both read
        // from this one instance.
        fileList = new ArrayList<>();
        fileListAdapter = new SendingFileListAdapter(this, fileList);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            DeviceUtils.setupForKitKat(this);
        }

        // The first two actions are WifiManager broadcasts for Wi-Fi on/off and connection
        // changes; the third reports hotspot state changes.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // The flag records that registration was reached, so onDestroy unregisters only in that
        // case.
        wifiStateReceiverRegistered = true;
        registerReceiver(wifiStateReceiver, wifiFilter);
    }

    @Override
    public void initServices() {
        // The dialog does not block: the server thread below is started whether or not the
        // permissions are granted.
        if (!PermissionUtils.isGranted(PERMISSIONS)) {
            // The dialog is built once and reused on later calls.
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(this);
                permissionDialog.setSubmitButton("去开启", new ReceiverPermissionClickListener(KCFileListReceiverActivity.this));
            }
            permissionDialog.show();
        }
        //socket通信
        serverTask = new KCFileListReceiverActivity.SocketServerTask(8585);
        // The server runs on its own thread because ServerSocket.accept blocks until a client
        // connects.
        Thread serverThread = new Thread(serverTask);
        serverThread.start();

        DeviceUtils.checkPackage(this, getPackageName());
    }

    @Override
    public void bindListeners() {
        titleBarLeft.setOnClickListener(new ReceiverBackClickListener(KCFileListReceiverActivity.this));
        backButton.setOnClickListener(new ReceiverNoOpClickListener(KCFileListReceiverActivity.this));
        // Sockets published on EventBus are received on an IO thread and passed to
        // ReceiverSocketCallback.
        EventBus.INSTANCE.subject.ofType(Socket.class).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new ReceiverSocketCallback(KCFileListReceiverActivity.this));
        logTitle.setOnClickListener(new OpenLogCheckClickListener(this));

    }

    @Override
    public void onBackPressed() {
        // While a transfer runs, back opens a confirmation with ReceiverExitClickListener;
        // otherwise the stack is popped back to KCSelectActivity.
        if (transferring) {
            showConfirmDialog("中断传输", "是否要中断传输，数据将停止传输", "确定", new ReceiverExitClickListener(KCFileListReceiverActivity.this), "取消", new ReceiverNoOpClickListener(KCFileListReceiverActivity.this));
        } else {
            super.onBackPressed();
            ActivityStackManager.getInstance().popToActivity(KCSelectActivity.class);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // An instance finished in onCreate never registered it.
        if (wifiStateReceiverRegistered && wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        // Teardown order: stop the FileReceiver, dispose the Rx subscriptions, close the accepted
        // client socket and finally close the hotspot.
        if (socketReceiver != null) {
            socketReceiver.finish();
        }
        if (transferTaskSend != null) {
            transferTaskSend.dispose();
        }
        if (transferTaskRecv != null) {
            transferTaskRecv.dispose();
        }
        cancel();
        if (serverTask != null) {
            // Only the client socket is closed here; the ServerSocket stays in SocketManager,
            // where a later SocketServerTask picks it up.
            if (serverTask.socket != null) {
                try {
                    Log.e("fffff", "====socketClose44444====");
                    serverTask.socket.close();
                    serverTask.socket = null;
                } catch (IOException e) {
                }
            }
            serverTask = null;
        }
        AppHelper.closeHotspot(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 监听Socket连接
    public class SocketServerTask implements Runnable {
        public final KCFileListReceiverActivity activity = KCFileListReceiverActivity.this;
        /**
         * These mirror SocketManager's shared instances so onDestroy can reach the accepted socket
         * through this task.
         */
        public ServerSocket serverSocket;
        public Socket socket;

        public SocketServerTask(int port) {
        }

        @Override
        public void run() {
            Log.e("KCFileListReceiver", "------>>>Socket已经开启");
            try {
                // Server and client sockets live in the SocketManager singleton. A later instance
                // therefore reuses an already bound server and an already accepted client instead
                // of binding port 8585 again, which would fail while the first server is open.
                SocketManager manager=SocketManager.getInstance();
                if(manager.serverSocket==null){
                    try {
                        manager.serverSocket = new ServerSocket(8585);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No socket to accept on: shown below as a failed connection.
                        throw e;
                    }
                }
                serverSocket = manager.serverSocket;

                socket= SocketManager.getInstance().clientSocket;
                if(socket==null) {
                    // Blocks this worker thread until a sender connects.
                    socket = serverSocket.accept();
                    // Stored without publishing on EventBus: handleSocket below is the only reader.
                    SocketManager.getInstance().clientSocket = socket;
                }

                // isConnected stays true after a socket is closed, so the failure branch is taken
                // only for a reused socket that never connected.
                if (socket.isConnected()) {
                    // handleSocket runs on this worker thread before the success runnable is
                    // posted, so the FileReceiver thread is already started when the UI reacts.
                    handleSocket(socket);
                    runOnUiThread(new ReceiverSocketSuccessRunnable(KCFileListReceiverActivity.SocketServerTask.this));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(KCFileListReceiverActivity.this, "socket连接失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (IOException e) {
                // Reached both when binding fails and when accept fails; the exception text is
                // appended to the toast.
                final String message = "socket连接失败" + e.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(KCFileListReceiverActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a FileReceiver for this socket on its own thread, with this activity as listener,
     * then closes every other socket seen so far so only the newest connection stays open.
     */
    public final void handleSocket(final Socket socket) {
        Log.e("KCFileListReceiver", socket.getInetAddress().getHostAddress());
        socketReceiver = new FileReceiver(socket);
        socketReceiver.listener = KCFileListReceiverActivity.this;
        receiverThread = new Thread(socketReceiver);
        receiverThread.start();

        //每次有新的Socket连接，将旧的连接都关闭
        if (!sockets.contains(socket)) {
            sockets.add(socket);
        }
        for (Socket oldSocket : sockets) {
            if (!oldSocket.equals(socket)) {
                try {
                    // A failure to close one socket is logged and the loop goes on to the rest.
                    oldSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 停止当前任务
    public void cancel() {
        // The isDisposed check makes repeated calls do nothing; null means no task was ever set.
        if (transferTask != null && !transferTask.isDisposed()) {
            transferTask.dispose();
        }
    }


    @Override
    public void onFileListChanged(final List<FileTransferListBean> changedList) {
        // Each ReceiveListener callback is wrapped in a task and posted with runOnUiThread, so the
        // task can update views whatever thread FileReceiver calls from.
        runOnUiThread(new ReceiverFileListRefreshTask(KCFileListReceiverActivity.this, changedList));
    }

    /**
     * 传输速度发生变化后回调
     *
     * @param speed 传输速度（字节/秒）
     */
    @Override
    public void onSpeedChanged(final long speed) {
        runOnUiThread(new TransferSpeedUpdateTask(KCFileListReceiverActivity.this, speed));
    }

    @Override
    public void onStatus(final int status) {
        runOnUiThread(new ReceiverActionTask(KCFileListReceiverActivity.this, status));
    }


    /**
     * Stays the empty string unless an app-type item with content is read.
     */
    public String recoveredData = "";
    public int progressValue = 0;
    /**
     * Position in fileList being restored; showFinishPanel resets it to 0 and retryRecovery
     * increments it.
     */
    public int recoveryIndex = 0;

    /**
     * Called after an item is skipped; it advances the index and restarts. The call is
     * synchronous, so a run of skipped items nests one recoverNext frame per item.
     */
    public final void retryRecovery() {
        recoveryIndex += 1;
        Log.e("fffff", "下次恢复");
        recoverNext();
    }

    /**
     * Restores fileList[recoveryIndex] according to its list type and passes a listener to each
     * restorer. The index is advanced here only for app-type and unknown items, for empty content,
     * or when parsing throws. Example: with [app, contacts, calendar] and index 0, the app text
     * goes to recoveredData and the index moves to 1. The contacts JSON then goes to
     * DeviceUtils.restoreContacts and the call returns, leaving the index at 1 until retryRecovery
     * or accessRetryRecovery is called.
     */
    public final void recoverNext() {
        showLoadingDialog("恢复中");

        MediaFiles.rescanStorageDirs(this);

        LogUtils.log(Log.ERROR, "recoveryData-json111", fileList + "----" + recoveryIndex);
        // An out-of-range index ends the pass: the dialog is dismissed, the hotspot closed and
        // transferring cleared. An empty fileList ends here at index 0.
        if (recoveryIndex < 0 || recoveryIndex >= fileList.size()) {
            dismissLoadingDialog();
            AppHelper.closeHotspot(this);
            Log.e("fffff", "====lastcloseAp====");
            transferring = false;
            return;
        }
        FileTransferListBean item = fileList.get(recoveryIndex);
        LogUtils.log(Log.ERROR, "recoveryData-json111", "" + item);
        String path = item.getFileReceiverPath();
        if (item.getListType() == FileTransferBean.SENDFILE_TYPE_APP) {
            // App-type content is only kept in recoveredData, not restored; an empty read leaves
            // the earlier value in place.
            String str = readFileContent(path);
            if (!TextUtils.isEmpty(str)) {
                recoveredData = str;
                Log.e("fffff", str);
            }
            retryRecovery();
        } else if (item.getListType() == FileTransferBean.SENDFILE_TYPE_BOOK) {
            showLoadingDialog("通讯录恢复中");
            String str = readFileContent(path);
            if (!TextUtils.isEmpty(str)) {
                try {
                    LogUtils.log(Log.ERROR, "recoveryData-contacts", str);
                    // The try also covers the restore call, so an exception thrown synchronously
                    // by restoreContacts skips the item as well.
                    List<ContactsBean> mList = JsonUtil.fromJsonList(str, ContactsBean.class);
                    DeviceUtils.restoreContacts(this, mList, new ContactsRecoveryCallback(this));
                } catch (Exception e) {
                    retryRecovery();
                }
            } else {
                retryRecovery();
            }
        } else if (item.getListType() == FileTransferBean.SENDFILE_TYPE_CALL) {
            LogUtils.log(Log.ERROR, "recoveryData-call222", "00000000");
            showLoadingDialog("通话记录恢复中");
            String str = readFileContent(path);
            LogUtils.log(Log.ERROR, "recoveryData-call333", str);
            if (!TextUtils.isEmpty(str)) {
                try {
                    // As with contacts, a parse failure or a synchronous exception from
                    // restoreCallLogs moves on to the next item.
                    List<CallRecordsEntity> callList = JsonUtil.fromJsonList(str, CallRecordsEntity.class);
                    DeviceUtils.restoreCallLogs(this, callList, new ReceiveRecoveryCallLogListener(this));
                } catch (Exception e) {
                    retryRecovery();
                }
            } else {
                retryRecovery();
            }
        } else if (item.getListType() == FileTransferBean.SENDFILE_TYPE_MESSAGE) {
            showLoadingDialog("短信恢复中");
            String str = readFileContent(path);
            if (!TextUtils.isEmpty(str)) {
                try {
                    LogUtils.log(Log.ERROR, "recoveryData-msg", str);
                    // A JSON parse failure or a synchronous exception from restoreSms moves on to
                    // the next item.
                    List<SmsInPhoneEntity> mList = JsonUtil.fromJsonList(str, SmsInPhoneEntity.class);
                    DeviceUtils.restoreSms(this, mList, new ReceiveRecoverySmsListener(this));

                } catch (Exception e) {
                    retryRecovery();
                }
            } else {
                retryRecovery();
            }

        } else if (item.getListType() == FileTransferBean.SENDFILE_TYPE_CALENDAR) {
            showLoadingDialog("日程恢复中");
            String str = readFileContent(path);
            if (!TextUtils.isEmpty(str)) {
                try {
                    LogUtils.log(Log.ERROR, "recoveryData-calendar", str);
                    // A parse failure or an exception thrown by syncCalendarEvents moves on to the
                    // next item.
                    List<CalendarEventEntity> mList = JsonUtil.fromJsonList(str, CalendarEventEntity.class);
                    LogUtils.log(Log.ERROR, "recoveryData-calendar", "" + mList);
                    CalendarUtils.syncCalendarEvents(this, mList, new ReceiveRecoveryCalendarListener(this));
                } catch (Exception e) {
                    retryRecovery();
                }
            } else {
                retryRecovery();
            }

        } else {
            // Unknown list types clear transferring and are skipped; the next recoverNext call
            // shows the loading dialog again.
            dismissLoadingDialog();
            transferring = false;
            retryRecovery();
        }

    }

    /**
     * Returns the file's lines joined with no separators, decoded with the platform default
     * charset. A missing file gives the empty string, which callers treat as nothing to restore;
     * an IOException partway through returns whatever was read before it.
     */
    public String readFileContent(String path) {
        LogUtils.log(Log.ERROR, "recoveryData-path", path);
        StringBuilder content = new StringBuilder();
        File file = FileUtils.getFileByPath(path);
        if (file != null && file.exists()) {
            File frFile = new File(path);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(frFile)));
                String line;
                // readLine drops line terminators; the JSON stays parseable because whitespace
                // between its tokens is optional.
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        LogUtils.log(Log.ERROR, "recoveryData-path", content.toString());
        return content.toString();
    }


    // 显示传输完成界面
    public static void showFinishPanel(final KCFileListReceiverActivity activity) {
        // new Handler() binds to the calling thread's Looper, so this method must run on the main
        // thread or another looper thread for the delayed start to fire.
        activity.cancel();
        activity.transferring = false;

        activity.topLayout.setVisibility(View.GONE);
        activity.fileListView.setVisibility(View.GONE);
        activity.finishLayout.setVisibility(View.VISIBLE);
        activity.finishContent.setVisibility(View.GONE);
        activity.installButton.setOnClickListener(new ReceiverAppDownloadClickListener(activity));
        // Reset before the delayed start so recovery begins at the first received item.
        activity.recoveryIndex = 0;
        new Handler().postDelayed(new ReceiverStartRecoveryRunnable(activity), 500);
    }

    // 连接断开时的界面状态
    public static void showConnectionLost(KCFileListReceiverActivity activity) {
        // Stops the current task and shows the failed state; the adapter's paused flag is set
        // before notifyDataSetChanged so every row redraws with it.
        activity.cancel();
        activity.transferring = false;
        activity.sendTime.setText("连接断开，请在发送资料的手机上重新发送");
        activity.sendSpeed.setText("0KB/s");
        activity.animationView.cancelAnimation();
        activity.animationView.setImageResource(R.drawable.icon_kc_top_fail);
        activity.mProgressBar.setVisibility(View.GONE);
        activity.failProgressBar.setVisibility(View.VISIBLE);
        activity.fileListAdapter.paused = true;
        activity.fileListAdapter.notifyDataSetChanged();
    }

    // 显示传输进度界面
    public static void startTransferView(KCFileListReceiverActivity activity) {
        // Reverses showConnectionLost: restarts the animation, swaps the failure bar for the
        // normal one, unpauses the rows and hides the finish panel.
        activity.transferring = true;
        activity.animationView.setAnimation("lottie/send_file.json");
        activity.animationView.playAnimation();
        activity.mProgressBar.setVisibility(View.VISIBLE);
        activity.failProgressBar.setVisibility(View.GONE);
        activity.pendingLayout.setVisibility(View.GONE);
        activity.topLayout.setVisibility(View.VISIBLE);
        activity.fileListView.setVisibility(View.VISIBLE);
        activity.fileListAdapter.paused = false;
        activity.fileListAdapter.notifyDataSetChanged();
        activity.finishLayout.setVisibility(View.GONE);
        // Calls HotspotStateCallback on the main thread every 3 seconds with the tick count; the
        // first tick arrives 3 seconds after this call.
        Observable.interval(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new HotspotStateCallback(activity));
    }


    @Override
    public void onProgress(long receivedCount, long totalCount, FileTransferBean file, long receivedBytes, long totalBytes, long currentFileBytes, long currentFileSize) {
        // Only the overall received and total byte counts are forwarded; the per-file counts and
        // the file argument are not used here.
        runOnUiThread(new TransferProgressUpdateTask(KCFileListReceiverActivity.this, totalBytes, receivedBytes));
    }

    /**
     * Built during construction, before initData registers it; the flag below defaults to false,
     * so onDestroy skips unregistering if initData never ran.
     */
    public BroadcastReceiver wifiStateReceiver = new ReceiverWifiStateReceiver(this);
    public boolean wifiStateReceiverRegistered;

}
