/*
 * Runs the sending side of a phone-to-phone transfer. The user picks data categories from a list,
 * and the chosen items go over a socket to a peer reached through a hotspot. initServices checks
 * the hotspot address and permissions, then starts a FileListLoadTask on a new thread. Each load
 * method turns one category into a summary row in fileTypeList plus a list of files to send.
 * sendFiles combines the selected categories and either returns them to a calling activity or
 * hands them to a FileSender on a single-thread executor. The static accessors and setters let the
 * listener classes read and change this activity's views and flags.
 */
package com.weltavel.evdavik.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.support.v7.widget.RecyclerView;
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
import com.weltavel.evdavik.bean.AppInfoEntity;
import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.CallRecordsEntity;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;
import com.weltavel.evdavik.bean.HotspotEntity;
import com.weltavel.evdavik.bean.SmsInPhoneEntity;
import com.weltavel.evdavik.widgets.recyclerview.WrapContentLinearLayoutManager;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;

import app.hotspot.core.AppHelper;
import app.hotspot.listeners.FileListBackClickListener;
import app.hotspot.listeners.FileListExitClickListener;
import app.hotspot.listeners.FileListNoOpClickListener;
import app.hotspot.listeners.FileListPermissionClickListener;
import app.hotspot.listeners.FileItemClickListener;
import app.hotspot.listeners.FileListSelectClickListener;
import app.hotspot.listeners.FileListSocketCallback;
import app.hotspot.listeners.FileListSubscriber;
import app.hotspot.listeners.FileTransferCallback;
import app.hotspot.listeners.FileListLoadTask;
import app.hotspot.listeners.FileListLogClickListener;
import app.hotspot.listeners.FileListHotspotClickListener;
import app.hotspot.listeners.SelectAllClickListener;
import app.hotspot.listeners.FileListSendBackClickListener;
import app.hotspot.listeners.FileListSendClickListener;
import app.hotspot.listeners.FileTransferEventConsumer;
import app.hotspot.listeners.WifiStateReceiver;
import app.evdavik.adapter.FileListAdapter;
import app.evdavik.adapter.LottieFileListAdapter;
import app.receive.FileSender;
import app.download.MediaFiles;
import app.download.DeviceUtils;
import app.download.ThreadSafeEventBus;
import app.download.SimpleEvent;
import app.download.SocketManager;
import app.download.CalendarUtils;
import app.download.JsonUtil;
import config.AppConstants;
import app.evdavik.main.widget.decoration.SpaceItemDecoration;
import ui.dialog.extra.LoadingDialog;
import ui.dialog.extra.PermissionDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * @Description 快传页面, 选择资料和传输进度页面
 */
public class KCFileListActivity extends KCBaseActivity {


    /**
     * View references, all assigned in initView through findViewById. They stay null until
     * initView runs, so the static helpers that touch them expect the views to exist already.
     */
    public ImageView backButton;
    public TextView timeText;
    public TextView progressText;
    public TextView speedText;
    public TextView selectAllButton;
    public ImageView sendBackButton;
    public ProgressBar mProgressBar;
    public ProgressBar failProgressBar;
    public RecyclerView mRecyclerView;
    public RecyclerView sendingRecyclerView;
    public TextView hotTitle;
    public TextView logTitle;
    public TextView sendButton;
    public TextView reconnectTitle;
    public TextView titleText;
    public TextView sendTitle;
    public LinearLayout sendTopLayout;
    public LinearLayout sendMainLayout;
    public LinearLayout finishLayout;
    public LottieAnimationView receiveAnimation;

    /**
     * Created on the first failed permission check in initServices and reused on later checks,
     * together with the RxPermissions request bound to its submit button.
     */
    public PermissionDialog permissionDialog;  // 权限申请弹窗
    /**
     * Non-cancelable waiting dialog, created on first use by showHotspotDialog. connectTo closes
     * it before it tries to connect.
     */
    public LoadingDialog hotspotDialog;

    /**
     * initServices checks this whole set. Loading starts only if every entry is granted. The
     * loaders for contacts, call log, SMS and calendar check their own subset again and skip their
     * category if it is missing.
     */
    public static final String[] requiredPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,

            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,

            Manifest.permission.READ_SMS,

            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,

            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,

            Manifest.permission.READ_PHONE_STATE
    };

    // 单线程发送资料
    public static Executor sendExecutor = Executors.newSingleThreadExecutor();

    /**
     * Summary rows shown through listAdapter, each with a select flag, a byte total and counts.
     * updateTotalSize, isAllSelected and sendFiles all read the select flags from this list.
     */
    public ArrayList<FileTransferListBean> fileTypeList;
    public FileListAdapter listAdapter;
    public LottieFileListAdapter sendingAdapter;
    /**
     * The selected rows, copied in by sendFiles just before a transfer starts. sendingAdapter
     * wraps this same list object, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList<FileTransferListBean> selectedList;
    /**
     * Byte total of the selected rows. updateTotalSize rebuilds it from zero on each call.
     * loadPhotoData also adds to it directly.
     */
    public long totalSize = 0L;
    /**
     * Per-category payloads filled by the load methods. For apps, contacts, call log, SMS and
     * calendar the list holds exactly one JSON entry. For photos, music and video it holds one
     * entry per media file.
     */
    public ArrayList<FileTransferBean> appFiles;
    public ArrayList<FileTransferBean> contactFiles;  // 联系人
    public ArrayList<FileTransferBean> callFiles;  // 通话记录
    public ArrayList<FileTransferBean> smsFiles;  // 短信
    public ArrayList<FileTransferBean> photoFiles;
    public ArrayList<FileTransferBean> musicFiles;
    public ArrayList<FileTransferBean> videoFiles;
    public ArrayList<FileTransferBean> calendarFiles;  // 日历


    public HotspotEntity hotspot;
    /**
     * Set by startSending and cleared on connection loss or finish. onBackPressed reads it to
     * decide whether leaving needs a confirmation.
     */
    public boolean isSending = false;
    /**
     * Stored from outside through setSendDisposable and disposed in onDestroy.
     */
    public Disposable sendDisposable;
    /**
     * Stored through setConnectDisposable. cancel disposes it, and both onSendFinished and
     * onDestroy call cancel.
     */
    public Disposable connectDisposable;
    /**
     * Read through isConnectionLost. startSending clears it, and onConnectionLost sets it.
     */
    public boolean connectionLost;
    /**
     * Created once on the first send that has a selection. While it is non-null, sendFiles takes
     * the resume path, which reuses this sender with the socket SocketManager currently holds.
     */
    public FileSender fileSender;
    /**
     * connectTo reads this after closing the waiting dialog. When it is true, no connection
     * attempt is made.
     */
    public boolean dialogDismissed;

    // 订阅事件总线的事件
    public Disposable hotspotDisposable = ThreadSafeEventBus.InstanceHolder.DEFAULT_INSTANCE.subject
            .ofType(SimpleEvent.class).onBackpressureBuffer().subscribe(new FileTransferEventConsumer(this));

    // 热点变化广播接收器
    public BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    /**
     * Set just before registerReceiver in initData. onDestroy unregisters only when this is true,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public boolean wifiReceiverRegistered;


    /**
     * This and the similar static getters and access methods below give the listener classes
     * access to the activity's fields and private work without further logic.
     */
    public static ArrayList<FileTransferListBean> getFileTypeList(KCFileListActivity activity) {
        return activity.fileTypeList;
    }

    public static FileListAdapter getListAdapter(KCFileListActivity activity) {
        return activity.listAdapter;
    }

    /**
     * @Description 重新计算选中资料的总大小并刷新显示
     */
    public static void updateTotalSize(KCFileListActivity activity) {
        // Reset before summing so repeated calls don't add up. Example: selected rows of 1,000 and
        // 500 bytes plus an unselected row of 2,000 give 1,500.
        activity.totalSize = 0L;
        for (FileTransferListBean fileTypeItem : activity.fileTypeList) {
            if (fileTypeItem.isSelect()) {
                activity.totalSize += fileTypeItem.getFileSizeTotal();
            }
        }
        // The time label is updated even when nothing is selected. The button shows the estimate
        // only for a positive total, so a total of 0 leaves the plain label.
        activity.timeText.setText("大约需要" + AppHelper.formatEstimatedTime(activity.totalSize));
        if (activity.totalSize > 0L) {
            activity.sendButton.setText("导出 (预计" + AppHelper.formatEstimatedTime(activity.totalSize) + ")");
        } else {
            activity.sendButton.setText("导出");
        }
    }

    /**
     * Creates the dialog once and reuses it. A dialog that is already showing is dismissed first
     * so that show starts it again. Nothing is shown while the activity is finishing, because
     * showing a dialog on a finishing activity can fail with a bad window token.
     */
    public static void showHotspotDialog(KCFileListActivity activity) {
        if (activity.hotspotDialog == null) {
            activity.hotspotDialog = new LoadingDialog(activity);
        }
        activity.hotspotDialog.setCancelable(false);
        if (activity.hotspotDialog.isShowing()) {
            activity.hotspotDialog.dismiss();
        }
        if (!activity.isFinishing()) {
            activity.hotspotDialog.show();
            activity.hotspotDialog.dismissAfterDelay();
        }
    }

    public static boolean isConnectionLost(KCFileListActivity activity) {
        return activity.connectionLost;
    }

    public static FileSender getFileSender(KCFileListActivity activity) {
        return activity.fileSender;
    }

    public static HotspotEntity getHotspot(KCFileListActivity activity) {
        return activity.hotspot;
    }

    public static TextView getReconnectTitle(KCFileListActivity activity) {
        return activity.reconnectTitle;
    }

    public static TextView getHotTitle(KCFileListActivity activity) {
        return activity.hotTitle;
    }

    public static ArrayList<FileTransferListBean> getSelectedList(KCFileListActivity activity) {
        return activity.selectedList;
    }

    public static LottieFileListAdapter getSendingAdapter(KCFileListActivity activity) {
        return activity.sendingAdapter;
    }

    /**
     * @Description 开始传输时的界面状态
     */
    public static void startSending(KCFileListActivity activity) {
        // Clearing the lost flag first lets a later loss be detected again. The rest reverses
        // onConnectionLost: the progress bar is shown, the fail bar hidden, and the sending rows
        // are redrawn unpaused.
        activity.connectionLost = false;
        activity.isSending = true;
        activity.receiveAnimation.setAnimation("lottie/send_file.json");
        activity.receiveAnimation.playAnimation();
        activity.mProgressBar.setVisibility(View.VISIBLE);
        activity.failProgressBar.setVisibility(View.GONE);
        LottieFileListAdapter adapter = activity.sendingAdapter;
        // The adapter reads paused when it binds rows. notifyDataSetChanged then rebinds every
        // visible row in the new state.
        adapter.paused = false;
        adapter.notifyDataSetChanged();
        activity.finishLayout.setVisibility(View.GONE);
        activity.selectAllButton.setVisibility(View.GONE);
        // 3秒后在主线程回调
        Observable.interval(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new FileListSubscriber(activity));
    }

    public static void accessSendFiles(KCFileListActivity activity) {
        activity.sendFiles();
    }

    /**
     * @Description 连接断开时的界面状态
     */
    public static void onConnectionLost(KCFileListActivity activity) {
        // Sets the lost flag and clears isSending, so back stops asking for confirmation. Swaps
        // the normal progress bar for the fail bar and pauses the sending rows. reconnectTitle
        // becomes visible; bindListeners gave it a FileListHotspotClickListener.
        activity.connectionLost = true;
        activity.isSending = false;
        activity.reconnectTitle.setVisibility(View.VISIBLE);
        activity.timeText.setText("连接断开，请重新发送");
        activity.speedText.setText("0KB/S");
        activity.receiveAnimation.cancelAnimation();
        activity.receiveAnimation.setImageResource(R.drawable.icon_kc_top_fail);
        activity.mProgressBar.setVisibility(View.GONE);
        activity.failProgressBar.setVisibility(View.VISIBLE);
        activity.selectAllButton.setVisibility(View.GONE);
        LottieFileListAdapter adapter = activity.sendingAdapter;
        adapter.paused = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * @Description 传输完成时的界面状态
     */
    public static void onSendFinished(KCFileListActivity activity) {
        // Disposes any pending connection subscription through cancel first. Then the finish
        // layout replaces the transfer header and list. isSending is cleared so back no longer
        // prompts.
        activity.cancel();
        activity.isSending = false;
        activity.sendTopLayout.setVisibility(View.GONE);
        activity.sendingRecyclerView.setVisibility(View.GONE);
        activity.finishLayout.setVisibility(View.VISIBLE);
        activity.selectAllButton.setVisibility(View.GONE);
    }

    public static TextView getTimeText(KCFileListActivity activity) {
        return activity.timeText;
    }

    public static TextView getProgressText(KCFileListActivity activity) {
        return activity.progressText;
    }

    public static ProgressBar getProgressBar(KCFileListActivity activity) {
        return activity.mProgressBar;
    }

    public static ProgressBar getFailProgressBar(KCFileListActivity activity) {
        return activity.failProgressBar;
    }

    public static TextView getSpeedText(KCFileListActivity activity) {
        return activity.speedText;
    }

    public static void accessLoadAppData(KCFileListActivity activity) {
        activity.loadAppData();
    }

    public static void accessLoadContactData(KCFileListActivity activity) {
        activity.loadContactData();
    }

    public static void accessLoadCallData(KCFileListActivity activity) {
        activity.loadCallData();
    }

    public static void accessLoadSmsData(KCFileListActivity activity) {
        activity.loadSmsData();
    }

    public static void accessLoadPhotoData(KCFileListActivity activity) {
        activity.loadPhotoData();
    }

    public static void accessLoadMusicData(KCFileListActivity activity) {
        activity.loadMusicData();
    }

    public static void accessLoadVideoData(KCFileListActivity activity) {
        activity.loadVideoData();
    }

    public static void accessLoadCalendarData(KCFileListActivity activity) {
        activity.loadCalendarData();
    }

    /**
     * @Description 是否所有类型都已选中
     */
    public static boolean isAllSelected(KCFileListActivity activity) {
        // Stops at the first unselected row. An empty list returns true because no row fails the
        // check.
        for (FileTransferListBean fileTypeItem : activity.fileTypeList) {
            if (!fileTypeItem.isSelect()) {
                return false;
            }
        }
        return true;
    }

    public static TextView getSelectAllButton(KCFileListActivity activity) {
        return activity.selectAllButton;
    }


    @Override
    public void initData() {
        // The adapters wrap these exact list objects. Later code must change them in place to keep
        // the two recycler views in sync.
        fileTypeList = new ArrayList<>();
        selectedList = new ArrayList<>();

        appFiles = new ArrayList<>();
        contactFiles = new ArrayList<>();
        callFiles = new ArrayList<>();
        smsFiles = new ArrayList<>();
        photoFiles = new ArrayList<>();
        musicFiles = new ArrayList<>();
        videoFiles = new ArrayList<>();
        calendarFiles = new ArrayList<>();

        // Eight rows in fixed order, built with the two-argument constructor. sendFiles walks
        // fileTypeList in order, so this order decides which categories are gathered first.
        fileTypeList.add(new FileTransferListBean("应用", FileTransferBean.SENDFILE_TYPE_APP));
        fileTypeList.add(new FileTransferListBean("通讯录", FileTransferBean.SENDFILE_TYPE_BOOK));
        fileTypeList.add(new FileTransferListBean("通话记录", FileTransferBean.SENDFILE_TYPE_CALL));
        fileTypeList.add(new FileTransferListBean("短信", FileTransferBean.SENDFILE_TYPE_MESSAGE));
        fileTypeList.add(new FileTransferListBean("照片", FileTransferBean.SENDFILE_TYPE_IMAGE));
        fileTypeList.add(new FileTransferListBean("音乐", FileTransferBean.SENDFILE_TYPE_AUDIO));
        fileTypeList.add(new FileTransferListBean("视频", FileTransferBean.SENDFILE_TYPE_VIDEO));
        fileTypeList.add(new FileTransferListBean("日程", FileTransferBean.SENDFILE_TYPE_CALENDAR));

        // listAdapter shows every category row. sendingAdapter shows only the rows chosen for the
        // current transfer.
        listAdapter = new FileListAdapter(this, fileTypeList);
        sendingAdapter = new LottieFileListAdapter(this, selectedList);

        // Covers Wi-Fi on/off changes, network connection state changes and hotspot state changes,
        // all handled by WifiStateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // Set before registering so that onDestroy unregisters exactly the receiver registered
        // here.
        wifiReceiverRegistered = true;
        registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    public void bindListeners() {
        // Each listener gets the activity itself and works on it through the public fields and the
        // static helpers above.
        backButton.setOnClickListener(new FileListBackClickListener(this));
        sendBackButton.setOnClickListener(new FileListSendBackClickListener(this));

        // 全选
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        listAdapter.setOnItemClickListener(new FileItemClickListener(this));  // 每一个列表的事件

        sendButton.setOnClickListener(new FileListSendClickListener(this));  // 导出数据, 开始传输数据

        reconnectTitle.setOnClickListener(new FileListHotspotClickListener(this));

        logTitle.setOnClickListener(new FileListLogClickListener(this));

        sendMainLayout.setOnClickListener(new FileListSelectClickListener(this));
    }

    @Override
    public void initView() {
        // Tints the status bar before any views are looked up.
        AppHelper.setStatusBarTint(this);

        // 返回按钮
        backButton = findViewById(R.id.iv_titleBar_left);
        sendBackButton = findViewById(R.id.iv_send_file_back);

        selectAllButton = findViewById(R.id.tv_titleBar_right);
        selectAllButton.setText("全选");

        titleText = findViewById(R.id.tv_titleBar_title);
        titleText.setText("选择需要发送的资料");

        // 发送按钮
        sendButton = findViewById(R.id.btn_file_list_send);

        sendTopLayout = findViewById(R.id.ll_send_file_top);
        sendMainLayout = findViewById(R.id.ll_send_main);
        receiveAnimation = findViewById(R.id.lav_receiver_file);
        reconnectTitle = findViewById(R.id.tv_repect_title);
        hotTitle = findViewById(R.id.tv_hot_title);
        logTitle = findViewById(R.id.tv_log_title);
        timeText = findViewById(R.id.tv_send_file_time);
        progressText = findViewById(R.id.tv_send_file_progress);
        speedText = findViewById(R.id.tv_send_file_speed);
        sendTitle = findViewById(R.id.tv_send_file_title);
        sendTitle.setText("传输资料中");

        mProgressBar = findViewById(R.id.pb_file_progress);
        failProgressBar = findViewById(R.id.pb_file_progress_fail);

        mRecyclerView = findViewById(R.id.rv_file_list);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The spacings are converted from dp to pixels so they scale with screen density. The
        // selection list uses 20 dp as its first spacing, and the sending list uses 15 dp for all
        // three.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(AppHelper.dpToPx(20.0F),
                AppHelper.dpToPx(15.0F), AppHelper.dpToPx(15.0F)));
        mRecyclerView.setAdapter(listAdapter);

        sendingRecyclerView = findViewById(R.id.rv_file_list_sending);
        sendingRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        sendingRecyclerView.addItemDecoration(new SpaceItemDecoration(AppHelper.dpToPx(15.0F), AppHelper.dpToPx(15.0F), AppHelper.dpToPx(15.0F)));
        sendingRecyclerView.setAdapter(sendingAdapter);

        // 设置相关视图的显示
        sendTopLayout.animate().translationY(-sendTopLayout.getHeight()).setDuration(0).start();
        // Zero-duration animations move the send header up and the sending list down by their own
        // heights. getHeight returns 0 before the first layout pass, so if this runs earlier the
        // offset is zero.
        sendingRecyclerView.animate().translationY(sendingRecyclerView.getHeight()).setDuration(0).start();

        // Looked up last; nothing earlier in initView reads it.
        finishLayout = findViewById(R.id.include_send_finish);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_file_list;
    }


    @Override
    public void initServices() {
        // A failed hotspot check shows a toast and returns with nothing loaded. The activity stays
        // open here, while sendFiles closes it on the same failure.
        if (!AppHelper.isValidHotspotIp()) {
            Toast.makeText(KCFileListActivity.this, "请保持热点连接并确认是否连接到新机热点", Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查权限列表，若已经有了权限就继续初始化，如果没有显示权限申请弹窗
        if (PermissionUtils.isGranted(requiredPermissions)) {
            // The loading indicator appears first. The content queries then run on a plain new
            // thread so they don't block the main thread.
            showLoading();

            new Thread(new FileListLoadTask(this)).start();
        } else {
            // The permission dialog and its request helper are built only once. Later calls just
            // show the same dialog again.
            if (permissionDialog == null) {
                RxPermissions request = new RxPermissions(this); // 初始化权限申请工具
                permissionDialog = new PermissionDialog(this);

                // 设置权限申请弹窗的按钮
                permissionDialog.setSubmitButton("去开启", new FileListPermissionClickListener(this, request));
            }
            permissionDialog.show();
        }
    }


    /**
     * @Description 加载应用数据
     */
    public final void loadAppData() {
        // Needs no permission check, unlike the other text categories. The installed-app list
        // becomes a single JSON file. listCount reports the number of apps, while fileCount stays
        // 1.
        FileTransferListBean app = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_APP, "应用", 0, false);
        appFiles.clear();

        List<AppInfoEntity> appInfoList = AppHelper.getInstalledAppInfos(this);

        FileTransferBean appInfoFile = new FileTransferBean();
        appInfoFile.setFileType(FileTransferBean.SENDFILE_TYPE_APP);
        String appInfoJson = JsonUtil.toJson(appInfoList);
        appInfoFile.setFileName("apk.txt");
        appInfoFile.setBody(appInfoJson.getBytes());
        // Size is the byte length of the encoded JSON, not the character count. getBytes uses
        // Android's default UTF-8, so each Chinese character adds three bytes, and "短信" counts as
        // 6 bytes.
        appInfoFile.setFileSize(appInfoJson.getBytes().length);
        appFiles.add(appInfoFile);

        app.setFileSizeTotal(appInfoFile.getFileSize());
        app.setListCount(appInfoList.size());
        app.setFileCount(1);

        fileTypeList.add(app);
    }


    /**
     * @Description 加载日历数据
     */
    public final void loadCalendarData() {
        // Both calendar permissions are required. If either is missing, the method returns before
        // clearing calendarFiles, so no row is added and earlier entries remain.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR)) {
            return;
        }
        FileTransferListBean calendar = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_CALENDAR, "日程", 0, false);
        calendarFiles.clear();

        // The two timestamped log lines around the query let its duration be read from the log.
        LogUtils.log(Log.DEBUG, "loadAllSendData", "日程" + AppHelper.formatDateTime(System.currentTimeMillis()));
        List<CalendarEventEntity> calendarEvents = CalendarUtils.loadCalendarEvents(this);
        LogUtils.log(Log.DEBUG, "loadAllSendData", "日程" + AppHelper.formatDateTime(System.currentTimeMillis()));

        FileTransferBean calendarFile = new FileTransferBean();
        calendarFile.setFileType(FileTransferBean.SENDFILE_TYPE_CALENDAR);
        String calendarJson = JsonUtil.toJson(calendarEvents);
        LogUtils.d("loadCalendarData", "" + calendarEvents);
        calendarFile.setFileName("calendar.txt");
        calendarFile.setBody(calendarJson.getBytes());
        calendarFile.setFileSize(calendarJson.getBytes().length);
        // The body holds the whole JSON in memory as one entry. Its size is the encoded byte
        // count, measured the same way as in loadAppData.
        calendarFiles.add(calendarFile);

        calendar.setFileSizeTotal(calendarFile.getFileSize());
        calendar.setListCount(calendarEvents.size());
        calendar.setFileCount(1);

        fileTypeList.add(calendar);
    }


    /**
     * @Description 加载电话记录数据
     */
    public final void loadCallData() {
        // Needs both call-log permissions. Without them it returns before clearing callFiles and
        // adds no row.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG)) {
            return;
        }
        FileTransferListBean call = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_CALL, "通话记录", 0, false);
        callFiles.clear();

        LogUtils.log(Log.DEBUG, "loadAllSendData", "通话记录" + AppHelper.formatDateTime(System.currentTimeMillis()));
        // The log lines around this call time the call-log query. The record list itself is logged
        // afterwards.
        List<CallRecordsEntity> callRecord = DeviceUtils.getCallRecords(this);
        LogUtils.log(Log.DEBUG, "loadAllSendData", "通话记录" + AppHelper.formatDateTime(System.currentTimeMillis()));
        LogUtils.log(Log.DEBUG, "loadCallRecordData", callRecord);

        FileTransferBean callFile = new FileTransferBean();
        callFile.setFileType(FileTransferBean.SENDFILE_TYPE_CALL);
        String callJson = JsonUtil.toJson(callRecord);
        callFile.setFileName("callRecord.txt");
        callFile.setBody(callJson.getBytes());
        callFile.setFileSize(callJson.getBytes().length);
        callFiles.add(callFile);

        call.setFileSizeTotal(callFile.getFileSize());
        call.setListCount(callRecord.size());
        call.setFileCount(1);

        fileTypeList.add(call);
    }


    /**
     * @Description 获取要传输的联系人
     */
    public final void loadContactData() {
        // Needs both contacts permissions. Without them it returns early, so no contacts row or
        // file is created.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS)) {
            return;
        }
        FileTransferListBean contact = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_BOOK, "通讯录", 0, false);
        contactFiles.clear();

        LogUtils.log(Log.DEBUG, "loadAllSendData", "通讯录" + AppHelper.formatDateTime(System.currentTimeMillis()));
        // Raw List, because JsonUtil.toJson and size are the only operations used on the result.
        List contactList = DeviceUtils.getContacts(this);
        LogUtils.log(Log.DEBUG, "loadAllSendData", "通讯录" + AppHelper.formatDateTime(System.currentTimeMillis()));
        LogUtils.log(Log.DEBUG, "loadAllSendData", contactList);

        FileTransferBean contactFile = new FileTransferBean();
        contactFile.setFileType(FileTransferBean.SENDFILE_TYPE_BOOK);
        String contactJson = JsonUtil.toJson(contactList);
        contactFile.setFileName("contacts.txt");
        contactFile.setBody(contactJson.getBytes());
        contactFile.setFileSize(contactJson.getBytes().length);
        contactFiles.add(contactFile);

        contact.setFileSizeTotal(contactFile.getFileSize());
        contact.setListCount(contactList.size());
        contact.setFileCount(1);

        fileTypeList.add(contact);
    }


    public final void loadPhotoData() {
        // Media entries are stored one per file. listCount and fileCount both equal the number of
        // files, and the total is their summed sizes. Example: photos of 100, 200 and 300 bytes
        // give a total of 600 and both counts 3.
        FileTransferListBean photo = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_IMAGE, "照片", 0, false);
        photoFiles.clear();

        LogUtils.log(Log.DEBUG, "loadAllSendData", "照片" + AppHelper.formatDateTime(System.currentTimeMillis()));
        List<FileTransferBean> imageFileList = MediaFiles.queryImageFiles(this);
        LogUtils.log(Log.DEBUG, "loadAllSendData", "照片" + AppHelper.formatDateTime(System.currentTimeMillis()));
        photoFiles.addAll(imageFileList);

        int fileCount = photoFiles.size();
        // A long accumulator lets the total go past the int limit of about 2.1 GB, which a large
        // media library can reach.
        long photoSize = 0;
        for (FileTransferBean files : photoFiles) {
            photoSize += files.getFileSize();
        }
        photo.setFileSizeTotal(photoSize);
        photo.setListCount(fileCount);
        photo.setFileCount(fileCount);

        fileTypeList.add(photo);
        // Adds this category's size to the activity total. updateTotalSize later replaces the
        // total with the sum of selected rows only.
        totalSize += photoSize;
    }


    /**
     * @Description 加载短信数据
     */
    public final void loadSmsData() {
        // SMS needs only the read permission. Without it no SMS row or file is produced.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_SMS)) {
            return;
        }
        FileTransferListBean sms = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_MESSAGE, "短信", 0, false);
        smsFiles.clear();

        LogUtils.log(Log.DEBUG, "loadAllSendData", "短信" + AppHelper.formatDateTime(System.currentTimeMillis()));
        List<SmsInPhoneEntity> smsList = DeviceUtils.getSmsInPhone(this);
        LogUtils.log(Log.DEBUG, "loadAllSendData", "短信" + AppHelper.formatDateTime(System.currentTimeMillis()));

        FileTransferBean smsFile = new FileTransferBean();
        smsFile.setFileType(FileTransferBean.SENDFILE_TYPE_MESSAGE);
        String smsJson = JsonUtil.toJson(smsList);
        smsFile.setFileName("msg.txt");
        smsFile.setBody(smsJson.getBytes());
        smsFile.setFileSize(smsJson.getBytes().length);
        smsFiles.add(smsFile);

        sms.setFileSizeTotal(smsFile.getFileSize());
        sms.setListCount(smsList.size());
        sms.setFileCount(1);

        fileTypeList.add(sms);
    }


    public final void loadMusicData() {
        // Same scheme as photos: one entry per audio file, with the count and summed size stored
        // on the row. There is no permission check and no timing log.
        FileTransferListBean music = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_AUDIO, "音乐", 0, false);
        musicFiles.clear();

        List<FileTransferBean> audioFileList = MediaFiles.queryAudioFiles(this);
        musicFiles.addAll(audioFileList);

        int fileCount = musicFiles.size();
        // A long sum, as for photos, so a large music library does not overflow.
        long musicSize = 0;
        for (FileTransferBean files : musicFiles) {
            musicSize += files.getFileSize();
        }
        music.setFileSizeTotal(musicSize);
        music.setListCount(fileCount);
        music.setFileCount(fileCount);

        fileTypeList.add(music);
    }


    public final void loadVideoData() {
        // Same scheme as music for video files. The list is cleared first so a repeated load does
        // not keep earlier entries.
        FileTransferListBean video = new FileTransferListBean(FileTransferBean.SENDFILE_TYPE_VIDEO, "视频", 0, false);
        videoFiles.clear();
        List<FileTransferBean> videoFileList = MediaFiles.queryVideoFiles(this);
        videoFiles.addAll(videoFileList);

        int fileCount = videoFiles.size();
        long videoSize = 0;
        for (FileTransferBean files : videoFiles) {
            videoSize += files.getFileSize();
        }
        video.setFileSizeTotal(videoSize);
        video.setListCount(fileCount);
        video.setFileCount(fileCount);

        fileTypeList.add(video);
    }


    /**
     * @Description 连接目标 热点， 开始发送数据
     */
    public final void sendFiles() {
        // Unlike initServices, this failure path closes the activity right after the toast.
        if (!AppHelper.isValidHotspotIp()) {
            Toast.makeText(KCFileListActivity.this, "请保持热点连接并确认是否连接到新机热点", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The first call builds the payload from the current selection. Later calls, after a lost
        // connection, skip selection and resume with the existing sender.
        if (fileSender == null) {  // 发送的时候建立后端连接
            ArrayList<FileTransferListBean> transferList = new ArrayList<>();
            ArrayList<FileTransferBean> allFiles = new ArrayList<>();
            // Each selected row adds its whole category list and records one analytics event.
            // Example: apps plus 40 photos selected gives 41 entries in allFiles, with the app
            // entry first.
            for (FileTransferListBean fileTypeItem : fileTypeList) {
                if (fileTypeItem.isSelect()) {
                    transferList.add(fileTypeItem);
                    if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_APP) {
                        allFiles.addAll(appFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceAppTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_BOOK) {
                        allFiles.addAll(contactFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceContactTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_CALL) {
                        allFiles.addAll(callFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceCallTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_MESSAGE) {
                        allFiles.addAll(smsFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceMessageTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_IMAGE) {
                        // Each media entry is stamped with its category type before it is added.
                        // The JSON text categories already set their type when they were built.
                        for (FileTransferBean files : photoFiles) {
                            files.setFileType(FileTransferBean.SENDFILE_TYPE_IMAGE);
                        }
                        allFiles.addAll(photoFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceImageTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_AUDIO) {
                        for (FileTransferBean files : musicFiles) {
                            files.setFileType(FileTransferBean.SENDFILE_TYPE_AUDIO);
                        }
                        allFiles.addAll(musicFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceMusicTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_VIDEO) {
                        for (FileTransferBean files : videoFiles) {
                            files.setFileType(FileTransferBean.SENDFILE_TYPE_VIDEO);
                        }
                        allFiles.addAll(videoFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceVideoTag);
                    } else if (fileTypeItem.getListType() == FileTransferBean.SENDFILE_TYPE_CALENDAR) {
                        for (FileTransferBean files : calendarFiles) {
                            files.setFileType(FileTransferBean.SENDFILE_TYPE_CALENDAR);
                        }
                        allFiles.addAll(calendarFiles);

                        MobclickAgent.onEvent(KCFileListActivity.this, AppConstants.replaceCalendarTag);
                    }
                }
            }

            // Refilled in place because sendingAdapter holds this list object. The rebind shows
            // the rows chosen for the transfer.
            selectedList.clear();
            selectedList.addAll(transferList);
            sendingAdapter.notifyDataSetChanged();
            if (transferList.size() > 0 && getCallingActivity() != null) {  // 由发送方页面打开: 选中的文件交回给它发送
                // The files go back under the key "data" as a parcelable list, and this activity
                // closes without sending anything itself. The transfer is left to the caller.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", allFiles));
                finish();
            } else if (transferList.size() > 0) {
                // The sender gets the selected rows, the combined file list, the hotspot address
                // with port 8585, and the client socket SocketManager holds at this moment. A
                // FileTransferCallback bound to this activity is set as its listener.
                fileSender = new FileSender(this, transferList, allFiles, AppHelper.getHotspotIp(), 8585, SocketManager.getInstance().clientSocket);
                fileSender.listener = new FileTransferCallback(this);

                // On a single-thread executor, a resumed run waits behind any run still in
                // progress instead of running beside it.
                sendExecutor.execute(fileSender);  // 发送资料到对方
                showTransferView();
            } else {
                // Reached when no row is selected. No sender is created, so the next press builds
                // the selection again.
                Toast.makeText(this, "请选择要导出文件", Toast.LENGTH_SHORT).show();
            }

        } else {
            // 续传: 使用重新连接上的socket
            fileSender.socket = SocketManager.getInstance().clientSocket;
            // The same sender object is queued again, keeping whatever progress state it holds,
            // now with the reconnected socket.
            sendExecutor.execute(fileSender);
            showTransferView();
        }
    }

    /**
     * @Description 显示文件传输的界面
     */
    public final void showTransferView() {
        // Swaps the selection list and send button for the transfer header and sending list. The
        // selection rows are kept and are not rebuilt.
        mRecyclerView.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        sendTopLayout.setVisibility(View.VISIBLE);
        sendingRecyclerView.setVisibility(View.VISIBLE);

    }


    /**
     * @Description 取消连接的订阅
     */
    public void cancel() {
        // A null or already-disposed subscription is skipped, so repeated calls after the first
        // disposal do nothing.
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }
    }


    /**
     * @Description 释放资源
     */
    @Override
    public void onDestroy() {
        // Each resource is checked on its own, so an activity closed before any send, before
        // initData, or before a connection still releases whatever it did create.
        if (fileSender != null) {
            fileSender.finish();  // 结束文件传输
        }
        if (sendDisposable != null) {
            sendDisposable.dispose();
        }

        // 取消广播注册 (an instance finished in onCreate never registered it)
        if (wifiReceiverRegistered && wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }

        // 取消事件总线的订阅
        if (hotspotDisposable != null) {
            hotspotDisposable.dispose();
        }

        // Disposes any pending connection subscription last, after the sender and subscriptions
        // above, then hands off to the base class.
        cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake while the activity is in the foreground, so a long transfer is
        // not stopped by the screen sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * @Description 对返回进行拦截
     */
    @Override
    public void onBackPressed() {
        // While sending, back asks for confirmation: the confirm button runs
        // FileListExitClickListener and cancel runs a listener bound to this activity. Otherwise
        // back behaves normally.
        if (isSending) {
            showConfirmDialog("中断传输", "是否要中断传输，数据将停止传输", "确定", new FileListExitClickListener(this), "取消", new FileListNoOpClickListener(this));
        } else {
            super.onBackPressed();
        }
    }


    /**
     * This and the following setters return the value they store, so a caller can use the
     * assignment as an expression.
     */
    public static boolean setConnectionLost(KCFileListActivity activity, boolean connectionLost) {
        activity.connectionLost = connectionLost;
        return connectionLost;
    }

    public static Disposable setSendDisposable(KCFileListActivity activity, Disposable disposable) {
        activity.sendDisposable = disposable;
        return disposable;
    }

    public static boolean setDialogDismissed(KCFileListActivity activity, boolean dialogDismissed) {
        activity.dialogDismissed = dialogDismissed;
        return dialogDismissed;
    }

    public static Disposable setConnectDisposable(KCFileListActivity activity, Disposable disposable) {
        activity.connectDisposable = disposable;
        return disposable;
    }

    public static boolean setSending(KCFileListActivity activity, boolean isSending) {
        activity.isSending = isSending;
        return isSending;
    }

    public static HotspotEntity setHotspot(KCFileListActivity activity, HotspotEntity hotspot) {
        activity.hotspot = hotspot;
        return hotspot;
    }

    /**
     * Copies the SSIDs in scan order. Empty or repeated SSIDs are kept as given, and an empty scan
     * gives an empty list.
     */
    public final List<String> toSsidList(ArrayList<ScanResult> scanResults) {
        List<String> results = new ArrayList<>();
        for (int i = 0; i < scanResults.size(); i++) {
            results.add(scanResults.get(i).SSID);
        }
        return results;
    }

    /**
     * Raw types let callers pass an untyped scan list. Every element must be a ScanResult, or the
     * cast inside toSsidList fails at runtime.
     */
    public static List accessToSsidList(KCFileListActivity activity, ArrayList scanResults) {
        return activity.toSsidList(scanResults);
    }

    /**
     * @Description 关闭等待弹窗，未取消时发起连接
     */
    public static void connectTo(KCFileListActivity activity, String target) {
        // The waiting dialog is closed in every case. A connection starts only while
        // dialogDismissed is false, so a dismissal flagged elsewhere stops the connection attempt.
        // FileListSocketCallback receives the callbacks from SocketManager.
        Dialog dialog = activity.hotspotDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!activity.dialogDismissed) {
            SocketManager.getInstance().connectToHost(target, new FileListSocketCallback(activity));
        }
    }
}
