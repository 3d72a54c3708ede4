/*
 * Drives the new-phone side of a transfer end to end under Robolectric. A shadowed WifiManager
 * fakes a local-only hotspot, and the hotspot screen is started. A ScriptedSender on one
 * background thread then plays the old phone over a real socket on port 8585. Tests poll with
 * waitFor, which idles the main looper between checks so that work posted from socket threads gets
 * run. Static state in the shadow, SocketManager, ActivityStackManager and AppHelper outlives each
 * test, so tearDown destroys every started activity, closes the sockets and resets that state
 * before the next test runs.
 */
package com.weltavel.evdavik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.halo.huanji.R;
import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.CallRecordsEntity;
import com.weltavel.evdavik.bean.ContactsBean;
import com.weltavel.evdavik.bean.SmsInPhoneEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import app.download.ActivityStackManager;
import app.download.JsonUtil;
import app.download.TableProvider;
import app.download.SocketManager;
import app.hotspot.core.AppHelper;
import app.receive.ScriptedSender;

/** The new phone: hotspot and QR code, the old phone connects on loopback, files saved, data restored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewPhoneTest.LocalHotspotWifiManager.class)
public class NewPhoneTest {

    /** The radio: a local-only hotspot that starts at once with a fixed name and password. */
    @Implements(WifiManager.class)
    public static class LocalHotspotWifiManager extends ShadowWifiManager {
        /**
         * Static so a test can set them before any activity exists and read them afterwards;
         * tearDown resets both. apOn is what isWifiApEnabled reports, and stopLocalOnlyHotspot
         * clears it.
         */
        static boolean apOn, failing;
        /**
         * Counts every call to startLocalOnlyHotspot, failed ones included, which is how the retry
         * test checks for exactly five attempts.
         */
        static int starts;
        /**
         * The WifiManager instance this shadow stands behind, handed to the reservation
         * constructor.
         */
        @RealObject WifiManager real;

        /**
         * The callback is posted to the main looper instead of being called directly, so it only
         * runs once a test idles the looper. The handler argument is ignored. The reservation is
         * built by reflection around a WPA2 config with a fixed name and password.
         */
        @Implementation
        protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
            SoftApConfiguration config = new SoftApConfiguration.Builder().setSsid("AndroidShare_4821")
                    .setPassphrase("k3pw9x2m", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build();
            WifiManager.LocalOnlyHotspotReservation reservation = ReflectionHelpers.callConstructor(
                    WifiManager.LocalOnlyHotspotReservation.class,
                    ReflectionHelpers.ClassParameter.from(WifiManager.class, real),
                    ReflectionHelpers.ClassParameter.from(SoftApConfiguration.class, config));
            // Incremented before the failure check, so failed attempts are counted too.
            starts++;
            if (failing) {
                // On failure apOn is left as it was and the callback gets ERROR_GENERIC, letting
                // the screen's retry logic run.
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(
                        WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC));
                return;
            }
            apOn = true;
            new Handler(Looper.getMainLooper()).post(() -> callback.onStarted(reservation));
        }

        @Implementation
        protected boolean isWifiApEnabled() {
            return apOn;
        }

        /**
         * Only clears the flag; tests read apOn to see whether a screen turned the hotspot off.
         */
        @Implementation
        protected void stopLocalOnlyHotspot() {
            apOn = false;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each TableProvider stands in for one content authority; the main test reads the restored
     * rows back from these.
     */
    private TableProvider contacts, callLog, sms, calendar;
    /**
     * Runs the old phone's blocking socket writes and reads off the test thread, so the test can
     * keep idling the main looper meanwhile. Using a single thread keeps the frames in order.
     */
    private final ExecutorService oldPhone = Executors.newSingleThreadExecutor();
    /**
     * Every activity started through start, so that tearDown can take each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Grants the receiver screen's permissions up front; the hotspot test grants the hotspot
        // screen's own set itself.
        shadowOf(app).grantPermissions(KCFileListReceiverActivity.PERMISSIONS);
        contacts = TableProvider.register(ContactsContract.AUTHORITY);
        callLog = TableProvider.register(CallLog.AUTHORITY);
        sms = TableProvider.register("sms");
        calendar = TableProvider.register(CalendarContract.AUTHORITY);
        // The gateway (the hotspot's address as the old phone sees it) is this machine.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007F;
        dhcp.gateway = 0x0100007F;
        // The DHCP info is set on the shadow of the application's WifiManager, which is where
        // AppHelper.getHotspotIp is expected to read the address the old-phone socket connects to.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // The default SMS package is set to the stock messaging app; the main test then expects
        // the receiver screen to ask, via ACTION_CHANGE_DEFAULT, for this app to become default.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
    }

    @After
    public void tearDown() throws Exception {
        // Activities are destroyed first, then shutdownNow interrupts the sender thread. The
        // server socket is closed next so port 8585 is free for the next test. Finally the statics
        // are nulled so the next getInstance starts fresh.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        oldPhone.shutdownNow();
        SocketManager manager = SocketManager.getInstance();
        // Null when no screen got as far as opening the server.
        if (manager.serverSocket != null) {
            manager.serverSocket.close();
        }
        manager.closeClient();
        SocketManager.instance = null;
        ActivityStackManager.activityStack = null;
        AppHelper.hotspotReservation = null;
        LocalHotspotWifiManager.apOn = false;
        LocalHotspotWifiManager.failing = false;
        LocalHotspotWifiManager.starts = 0;
    }

    /**
     * Runs whatever is queued on the paused main looper and due at the current clock time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A deadline of 10 seconds, expressed in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        boolean ok;
        // The condition is checked before any sleep, so an already-true supplier returns at once.
        // Assigning ok inside the test keeps the last result, so the assertion reports that result
        // instead of checking again. Each miss sleeps 25 ms and then idles, so callbacks posted by
        // socket threads get run.
        while (!(ok = done.getAsBoolean()) && System.nanoTime() < deadline) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", ok);
    }

    /**
     * get after isDone does not block; it rethrows any exception from the old-phone task wrapped
     * in ExecutionException, so sender failures fail the test.
     */
    private <T> T waitFor(Future<T> future) throws Exception {
        waitFor(future::isDone);
        return future.get();
    }

    /**
     * setup drives the activity through create, start and resume. The idle that follows runs
     * posted work, such as the hotspot callback, before the caller inspects the screen.
     */
    private <A extends android.app.Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Copies the bitmap's ARGB pixels into a luminance source, binarizes it and decodes a single
     * QR code. This throws if no code is found.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * The list items announce byte sizes, so those sizes are taken from the same arrays that are
     * later sent.
     */
    private static byte[] utf8(Object records) {
        return JsonUtil.toJson(records).getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void oldPhoneConnectsSendsAndItsDataIsSavedAndRestored() throws Exception {
        KCStartUsingHotspotActivity hotspot = start(KCStartUsingHotspotActivity.class, null);
        assertEquals("热点名称:AndroidShare_4821 , 本机热点密码:k3pw9x2m", hotspot.connectInfoView.getText().toString());
        assertEquals("?ssid=AndroidShare_4821&paw=k3pw9x2m",
                decodeQr(((BitmapDrawable) hotspot.qrCodeView.getDrawable()).getBitmap()));
        assertEquals("AndroidShare_4821", app.getSharedPreferences("sharedName", 0).getString("apSSID", null));
        // Waits for a bound server socket before the old phone connects; connecting earlier could
        // be refused.
        waitFor(() -> SocketManager.getInstance().serverSocket != null && SocketManager.getInstance().serverSocket.isBound());

        // The old phone joins and connects to the gateway on 8585.
        ScriptedSender sender = new ScriptedSender(new Socket(AppHelper.getHotspotIp(), 8585));
        // A one-element array lets the lambda below store the intent it found.
        Intent[] opened = new Intent[1];
        // getNextStartedActivity consumes the intent, so it has to be captured inside the poll.
        waitFor(() -> (opened[0] = shadowOf(hotspot).getNextStartedActivity()) != null);
        assertEquals(KCFileListReceiverActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("连接上了", ShadowToast.getTextOfLatestToast());

        // The receiver screen is started with the exact intent the hotspot screen fired.
        KCFileListReceiverActivity receiver = start(KCFileListReceiverActivity.class, opened[0]);
        // The first activity the receiver starts is the request to become the default SMS app.
        Intent askSms = shadowOf(receiver).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, askSms.getAction());
        assertEquals(app.getPackageName(), askSms.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));

        ContactsBean contact = new ContactsBean();
        contact.setName("王五");
        contact.setPhoneNumber(new ArrayList<>(Arrays.asList("13900000002")));
        byte[] photo = {1, 2, 3, 4};
        byte[] contactsBody = utf8(Arrays.asList(contact));
        byte[] callsBody = utf8(Arrays.asList(new CallRecordsEntity("", "10086", "2024-01-02 03:04:05", 30, 1)));
        byte[] smsBody = utf8(Arrays.asList(new SmsInPhoneEntity("10086", 0, "话费余额", 1700000000000L, 1, 1)));
        byte[] calendarBody = utf8(Arrays.asList(new CalendarEventEntity("体检", "", 1700000000L, 1700003600L, "0",
                null, "", new ArrayList<>(Arrays.asList(15L)))));
        byte[] appsBody = "[{\"pkgName\":\"com.example.notes\"}]".getBytes(StandardCharsets.UTF_8);
        // The whole old-phone script runs on the executor, because each step blocks on the
        // receiver's replies.
        Future<List<String>> sent = oldPhone.submit((Callable<List<String>>) () -> {
            List<String> replies = new ArrayList<>();
            // Announces six items, each with a type code, a count of 1 and a byte size equal to
            // the body sent later. Codes 1, 5, 10, 9, 6 and 8 pair with the sendItem calls below.
            sender.frame("SENDFILE_TYPE_FILEINFOLIST", "[" + ScriptedSender.listItem("照片", 1, 1, photo.length) + ","
                    + ScriptedSender.listItem("通讯录", 5, 1, contactsBody.length) + ","
                    + ScriptedSender.listItem("通话记录", 10, 1, callsBody.length) + ","
                    + ScriptedSender.listItem("短信", 9, 1, smsBody.length) + ","
                    + ScriptedSender.listItem("日程", 6, 1, calendarBody.length) + ","
                    + ScriptedSender.listItem("应用", 8, 1, appsBody.length) + "]");
            // The reply order is: index 0 acknowledges the list, indexes 1 to 6 are one per item,
            // and index 7 follows the finish command.
            replies.add(sender.reply());
            replies.add(sender.sendItem(1, "IMG_0001.jpg", photo));
            replies.add(sender.sendItem(5, "contacts.txt", contactsBody));
            replies.add(sender.sendItem(10, "callRecord.txt", callsBody));
            replies.add(sender.sendItem(9, "msg.txt", smsBody));
            replies.add(sender.sendItem(6, "calendar.txt", calendarBody));
            replies.add(sender.sendItem(8, "apk.txt", appsBody));
            sender.command("SENDFILE_TYPE_FINISH");
            replies.add(sender.reply());
            return replies;
        });
        List<String> replies = waitFor(sent);
        assertEquals("FILE_LIST_SEND_END", replies.get(0));
        // Each item is expected to produce both the header acknowledgement and the receive-end
        // marker, joined by a comma.
        for (int i = 1; i <= 6; i++) {
            assertEquals("FILE_HEAD_SEND_END,FILE_RECEIVE_END", replies.get(i));
        }
        assertEquals("FILE_ALL_RECEIVE_END", replies.get(7));

        // Finish panel, then the restore of one category after another.
        idle();
        // The finish panel and the six adapter rows show once the posted UI updates have run.
        assertEquals(View.VISIBLE, receiver.finishLayout.getVisibility());
        assertEquals(6, receiver.fileListAdapter.getItemCount());
        // Progress shows received over total; after all items arrive both sides equal the
        // formatted sum of the six sizes.
        String total = AppHelper.formatSize(photo.length + contactsBody.length + callsBody.length + smsBody.length
                + calendarBody.length + appsBody.length);
        assertEquals(total + "/" + total, receiver.sendProgress.getText().toString());
        // Moves the main looper clock 600 ms forward so delayed work posted within that window
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The hotspot is expected to be stopped once the transfer and restore have finished.
        waitFor(() -> !LocalHotspotWifiManager.apOn);
        // Photos land in the pictures directory, while data files such as msg.txt land in the
        // app's files directory.
        assertArrayEquals(photo, Files.readAllBytes(new File(AppHelper.getPicturesDir(), "IMG_0001.jpg").toPath()));
        assertArrayEquals(smsBody, Files.readAllBytes(new File(app.getFilesDir(), "msg.txt").toPath()));
        // The name is read from the second-to-last row of the data table, so the order in which
        // the restore inserts rows matters here.
        assertEquals("王五", contacts.rows("data").get(contacts.rows("data").size() - 2)
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("10086", callLog.rows("calls").get(0).getAsString(CallLog.Calls.NUMBER));
        assertEquals("话费余额", sms.rows("sms").get(0).getAsString(Telephony.Sms.BODY));
        assertEquals("体检", calendar.rows("events").get(0).getAsString(CalendarContract.Events.TITLE));
        idle();
        // The loading dialog has to be gone after the restore's final UI update has been idled
        // through.
        assertFalse(receiver.loadingDialog.isShowing());
        // The pictures directory should have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(AppHelper.getPicturesDir()));

        // 安装应用: the received app list goes to the app install screen (Wi-Fi back on).
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)));
        // Overlay permission is granted, together with the Wi-Fi-connected broadcast above, before
        // the install button is clicked.
        ShadowSettings.setCanDrawOverlays(true);
        idle();
        receiver.findViewById(R.id.tv_insatllapp).performClick();
        Intent install = shadowOf(receiver).getNextStartedActivity();
        assertEquals(DownBussionAppActivity.class.getName(), install.getComponent().getClassName());
        // The apps body is forwarded unchanged as the appStrList extra.
        assertEquals("[{\"pkgName\":\"com.example.notes\"}]", install.getStringExtra("appStrList"));
    }

    @Test
    public void runningHotspotIsClosedFirstAndTheScreenLinksAndBackTurnItOff() throws Exception {
        shadowOf(app).grantPermissions(KCStartUsingHotspotActivity.PERMISSIONS);
        // With apOn already true at start, the screen shows the close-existing-hotspot dialog
        // instead of starting its own hotspot.
        LocalHotspotWifiManager.apOn = true; // another hotspot is on
        KCStartUsingHotspotActivity hotspot = start(KCStartUsingHotspotActivity.class, null);
        assertEquals("关闭现有热点提示", hotspot.closeHotspotDialog.txt_title.getText().toString());
        assertTrue(hotspot.closeHotspotDialog.dialog.isShowing());
        // The negative button opens the system tethering settings for a result.
        hotspot.closeHotspotDialog.btn_neg.performClick();
        Intent tether = shadowOf(hotspot).getNextStartedActivityForResult().intent;
        assertEquals("com.android.settings.Settings$TetherSettingsActivity", tether.getComponent().getClassName());
        LocalHotspotWifiManager.apOn = false; // the user turned it off and came back
        // Returning from settings with the hotspot off lets the screen start its own, so the
        // connection details appear.
        shadowOf(hotspot).receiveResult(tether, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals("热点名称:AndroidShare_4821 , 本机热点密码:k3pw9x2m", hotspot.connectInfoView.getText().toString());

        // This link opens the help screen, whose button in turn opens tethering settings.
        hotspot.goHotspotView.performClick();
        Intent help = shadowOf(hotspot).getNextStartedActivity();
        assertEquals(KCSettingHotspotActivity.class.getName(), help.getComponent().getClassName());
        KCSettingHotspotActivity setting = start(KCSettingHotspotActivity.class, help);
        setting.openSettingButton.performClick();
        assertEquals("com.android.settings.Settings$TetherSettingsActivity",
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Switching over turns the hotspot off and opens the scan screen.
        hotspot.switchoverView.performClick();
        idle();
        assertFalse(LocalHotspotWifiManager.apOn);
        assertEquals(KCScanActivity.class.getName(),
                shadowOf(hotspot).getNextStartedActivity().getComponent().getClassName());

        // A fresh hotspot screen starts a new hotspot; its back arrow stops it and finishes the
        // screen.
        KCStartUsingHotspotActivity again = start(KCStartUsingHotspotActivity.class, null);
        assertTrue(LocalHotspotWifiManager.apOn);
        again.iv_titleBar_left.performClick();
        assertFalse(LocalHotspotWifiManager.apOn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void volumeKeyKeepsTheHotspotAndBackKeyTurnsItOff() {
        KCStartUsingHotspotActivity hotspot = start(KCStartUsingHotspotActivity.class, null);
        // A volume key leaves the hotspot running, while the back key stops it.
        hotspot.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(LocalHotspotWifiManager.apOn);
        hotspot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(LocalHotspotWifiManager.apOn);
    }

    @Test
    public void hotspotThatFailsIsRetriedFourTimesThenTheScreenShowsNoHotspotDetails() throws Exception {
        // With every attempt failing, five starts means the first try plus four retries. After
        // that the info text is hidden, the QR code carries empty credentials and no SSID is
        // saved.
        LocalHotspotWifiManager.failing = true;
        KCStartUsingHotspotActivity hotspot = start(KCStartUsingHotspotActivity.class, null);
        assertEquals(5, LocalHotspotWifiManager.starts);
        assertEquals(View.GONE, hotspot.connectInfoView.getVisibility());
        assertEquals("www.baidu.com?ssid=&paw=",
                decodeQr(((BitmapDrawable) hotspot.qrCodeView.getDrawable()).getBitmap()));
        assertEquals(null, app.getSharedPreferences("sharedName", 0).getString("apSSID", null));
    }

    /** A receiver screen waiting on 8585 by itself, and the old phone connected with its list sent. */
    private KCFileListReceiverActivity receiverWithListSent(ScriptedSender[] sender) throws Exception {
        // Started without an intent, so the receiver opens the server on 8585 by itself.
        KCFileListReceiverActivity receiver = start(KCFileListReceiverActivity.class, null);
        waitFor(() -> SocketManager.getInstance().serverSocket != null);
        sender[0] = new ScriptedSender(new Socket(AppHelper.getHotspotIp(), 8585));
        // One item of type 1, with a count of 2 and a size of 2048, is announced but never sent.
        // The transfer therefore stays in progress for the tests that use this helper.
        sender[0].frame("SENDFILE_TYPE_FILEINFOLIST", "[" + ScriptedSender.listItem("照片", 1, 2, 2048) + "]");
        assertEquals("FILE_LIST_SEND_END", sender[0].reply());
        // transferring turns true after the list is acknowledged; callers rely on this
        // mid-transfer state.
        waitFor(() -> receiver.transferring);
        return receiver;
    }

    @Test
    public void interruptDialogLetsTheUserStopAndLogOpens() throws Exception {
        ScriptedSender[] sender = new ScriptedSender[1];
        KCFileListReceiverActivity receiver = receiverWithListSent(sender);
        // The log title opens the log screen even while a transfer is running.
        receiver.logTitle.performClick();
        assertEquals(LogCheckActivity.class.getName(),
                shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());

        // Back during a transfer asks for confirmation. Cancel closes the dialog and stays on the
        // screen, while confirm finishes the screen.
        receiver.titleBarLeft.performClick();
        assertEquals("中断传输", receiver.confirmDialog.txt_title.getText().toString());
        receiver.confirmDialog.btn_neg.performClick(); // 取消
        assertFalse(receiver.confirmDialog.dialog.isShowing());
        assertFalse(receiver.isFinishing());

        receiver.titleBarLeft.performClick();
        receiver.confirmDialog.btn_pos.performClick(); // 确定
        assertFalse(receiver.confirmDialog.dialog.isShowing());
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void droppedConnectionShowsAsSuch() throws Exception {
        ScriptedSender[] sender = new ScriptedSender[1];
        KCFileListReceiverActivity receiver = receiverWithListSent(sender);
        assertEquals(View.VISIBLE, receiver.mProgressBar.getVisibility());
        // Closing the old phone's socket drops the connection. The receiver then swaps progress
        // bars, shows the reconnect hint and a zero speed, and pauses the list.
        sender[0].socket.close();
        waitFor(() -> receiver.failProgressBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, receiver.mProgressBar.getVisibility());
        assertEquals("连接断开，请在发送资料的手机上重新发送", receiver.sendTime.getText().toString());
        assertEquals("0KB/s", receiver.sendSpeed.getText().toString());
        assertTrue(receiver.fileListAdapter.paused);
        assertFalse(receiver.transferring);
    }

    @Test
    public void portAlreadyInUseIsShownAsAFailedConnection() throws Exception {
        // Holding port 8585 open makes the receiver's bind fail; try-with-resources frees the port
        // even if the wait times out.
        try (java.net.ServerSocket other = new java.net.ServerSocket(8585)) {
            start(KCFileListReceiverActivity.class, null);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("socket连接失败"));
        }
    }
}
