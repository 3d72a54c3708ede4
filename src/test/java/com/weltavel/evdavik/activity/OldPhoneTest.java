/*
 * Drives the old-phone flow end to end under Robolectric: the scan, hotspot-connect and file-list
 * screens run against a shadowed camera, Wi-Fi and fake content providers, while a loopback
 * ServerSocket plays the new phone. A test fakes the system joining the hotspot with joined(),
 * then accept() sets peer, in and out, and the protocol helpers line(), reply(), receiveList() and
 * receiveItems() read the frames the app writes and answer them. Main-looper work is pumped with
 * idle() and waitFor(), which also leave real time for background threads. tearDown destroys every
 * screen opened through screen() and closes the sockets so port 8585 is free again.
 */
package com.weltavel.evdavik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.halo.huanji.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.download.SocketManager;
import app.download.TableProvider;
import app.hotspot.core.AppHelper;

/**
 * The old phone: scan the new phone's QR code with the camera, join its hotspot, connect to it on
 * 8585 and send the chosen data. The new phone is a ServerSocket on 127.0.0.1:8585 playing the
 * protocol; the phone's DHCP server address is set to 127.0.0.1 so the "gateway" is this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPhoneTest {
    static final String SSID = "AHJ-KC-1";
    /**
     * The ssid and paw query values are what the scanner must pick up; scanToFileList checks the
     * saved network's preSharedKey against the paw, quoted.
     */
    static final String QR = "http://web.example/HelperApp/Assistant/Index?ssid=" + SSID + "&paw=88888888";

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Bound to loopback port 8585 in setUp; the app's connection to the DHCP server address lands
     * here.
     */
    private ServerSocket newPhone;
    /**
     * Set by accept(); in and out come from it, so line(), reply() and the receive helpers need
     * accept() to run first.
     */
    private Socket peer;
    private InputStream in;
    private OutputStream out;
    private File photo;
    /**
     * Every controller built through screen() is kept here so tearDown can shut it down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        // Registering before setup() means that even if setup throws, tearDown still tries to
        // destroy the controller.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        // setup() runs create, start and resume, so the returned activity already has its views
        // bound.
        return c.setup();
    }

    @Before
    public void setUp() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants everything the manifest requests, plus the file list's own permission array, so
        // no screen stops at a permission prompt unless a test denies them again.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app).grantPermissions(KCFileListActivity.requiredPermissions);
        // A back-facing camera at index 0 with a 90-degree orientation gives the scanner a camera
        // it can open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());         // Wi-Fi on, not on a hotspot yet
        // By default the hotspot is visible in scan results; scanToFileList hides it first to
        // exercise the polling path.
        hotspotInScan(true);
        newPhone = new ServerSocket();
        // Reuse must be set before bind so the port can be bound again right after the previous
        // test or an earlier close.
        newPhone.setReuseAddress(true);
        newPhone.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8585));
        // Caps accept() at 5 seconds, so a client that never connects fails the test instead of
        // hanging it.
        newPhone.setSoTimeout(5000);
        registerProviders();
    }

    @After
    public void tearDown() throws Exception {
        // Some screens are already finished and destroyed by the test itself, so the
        // RuntimeException from a second destroy is swallowed.
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyDestroyed) {
            }
        }
        // The client socket lives in a shared singleton and would otherwise survive into the next
        // test.
        SocketManager.getInstance().closeClient();
        if (peer != null) {
            peer.close();
        }
        newPhone.close();
    }

    /**
     * Each provider gets one row, which is why every category except apps, music and video lists
     * one item.
     */
    private void registerProviders() throws Exception {
        TableProvider.register("com.android.contacts")
                .table("phones", "contact_id TEXT, data1 TEXT, display_name TEXT, has_phone_number INTEGER, data2 INTEGER")
                .row("phones", "1", "13800000001", "Ann", 1, 2);
        TableProvider.register("call_log")
                .table("calls", "name TEXT, number TEXT, date INTEGER, duration INTEGER, type INTEGER")
                .row("calls", "Ann", "13800000001", 1_600_000_000_000L, 30, 1);
        TableProvider.register("sms")
                .table("sms", "_id INTEGER, address TEXT, person INTEGER, body TEXT, date INTEGER, type INTEGER, read INTEGER")
                .row("sms", 1, "10086", 0, "hello", 1_600_000_000_000L, 1, 1);
        TableProvider.register("com.android.calendar")
                .table("events", "_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, description TEXT, allDay TEXT, rrule TEXT, eventLocation TEXT")
                .table("reminders", "_id INTEGER, event_id INTEGER, minutes INTEGER, method INTEGER")
                .row("events", 1, "Standup", 1_600_000_000_000L, 1_600_000_900_000L, "", "0", null, "")
                .row("reminders", 1, 1, 10, 1);
        // A five-byte file in a fresh temp folder; its size column of 5 matches, and the bytes
        // come back unchanged as p.jpg.
        photo = new File(Files.createTempDirectory("dcim").toFile(), "p.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        TableProvider.register("media")
                .table("file", "_data TEXT, _display_name TEXT, _size INTEGER, media_type INTEGER, date_modified INTEGER")
                .row("file", photo.getPath(), "p.jpg", 5, 1, 10);
    }

    // ---- the phone ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background threads and Rx timers run meanwhile). */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // At most 200 rounds of idle plus a 25 ms sleep, so roughly five seconds before the
        // timeout error.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Shows the QR code to the camera: the scanner's preview callback gets an NV21 frame holding it. */
    static void showQrCode(KCScanActivity scan, String text) throws Exception {
        SurfaceHolder holder = scan.surfaceView.getHolder();
        // Firing surfaceCreated makes the scanner open its camera; the callback list is copied
        // first so changes to it during the calls cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(scan.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The scanner's private camera field is read by reflection to learn the preview size and
        // to push a frame into it.
        Camera camera = ReflectionHelpers.getField(scan.scanManager, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // The code is half the shorter side; for a 640x480 preview that is 240 pixels, placed at
        // left 200 and top 120.
        int qr = Math.min(w, h) / 2;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, qr, qr);
        // NV21 is a full w*h luma plane followed by half as many bytes of interleaved chroma,
        // hence the size w*h*3/2.
        byte[] frame = new byte[w * h * 3 / 2];
        // White luma everywhere and neutral chroma 128 give a blank grey-free background; dark QR
        // modules are then written into the luma plane as 0.
        Arrays.fill(frame, 0, w * h, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        int left = (w - qr) / 2;
        int top = (h - qr) / 2;
        for (int y = 0; y < qr; y++) {
            for (int x = 0; x < qr; x++) {
                if (matrix.get(x, y)) {
                    // Row-major luma index: row top+y times the width, plus the column left+x.
                    frame[(top + y) * w + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The system joined the hotspot: connection info, DHCP (gateway 127.0.0.1) and the broadcast. */
    void joined(String ssid) {
        // The connection info reports the joined SSID so the app can match it against the scanned
        // one.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The network-state broadcast carries a CONNECTED Wi-Fi NetworkInfo, which is the signal
        // the screens react to.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    void hotspotInScan(boolean seen) {
        List<ScanResult> results = new ArrayList<>();
        // Another network is always present, so the app has to pick the hotspot out by SSID rather
        // than take the only result.
        results.add(ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK]", -40, 2412));
        if (seen) {
            results.add(ShadowScanResult.newInstance(SSID, "00:00:00:00:00:02", "[WPA2-PSK]", -30, 2437));
        }
        shadowOf(wifi).setScanResults(results);
    }

    WifiConfiguration configured(String ssid) {
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            // Configured networks store the SSID wrapped in double quotes, so the bare name is
            // quoted before comparing.
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return c;
            }
        }
        return null;
    }

    // ---- the new phone's side of the protocol ----

    void accept() throws Exception {
        peer = newPhone.accept();
        // Reads on the accepted socket also give up after 5 seconds rather than blocking forever.
        peer.setSoTimeout(5000);
        in = peer.getInputStream();
        out = peer.getOutputStream();
    }

    String line() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads byte by byte so no bytes past the newline are buffered away from the file bodies
        // that follow.
        while (true) {
            int b = in.read();
            // End of stream returns null even if a partial line was read;
            // droppedConnectionRetryResumesAndBackInterrupts relies on null to show the sender
            // closed.
            if (b == -1) {
                return null;
            }
            if (b != '\n') {
                bytes.write(b);
            } else if (bytes.size() > 0) {
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }

    void reply(String marker) throws Exception {
        // The marker is wrapped in newlines on both sides so the app's reader sees it as a line of
        // its own whatever came before.
        out.write(("\n" + marker + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    FileTransferListBean[] receiveList() throws Exception {
        // A list frame is a type line, one JSON array of FileTransferListBean, then end; the
        // acknowledgment lets the app go on to the items.
        assertEquals("SENDFILE_TYPE_FILEINFOLIST", line());
        FileTransferListBean[] lists = new Gson().fromJson(line(), FileTransferListBean[].class);
        assertEquals("end", line());
        reply("FILE_LIST_SEND_END");
        return lists;
    }

    /** Receives items until the finish frame; returns the bytes by file name. */
    Map<String, byte[]> receiveItems() throws Exception {
        Map<String, byte[]> received = new HashMap<>();
        String tag;
        // Each item is a head frame answered with FILE_HEAD_SEND_END, exactly getFileSize() raw
        // bytes, then FILE_RECEIVE_END; any other tag ends the loop and must be the finish frame.
        while ("SENDFILE_TYPE_FILEHEADINFO".equals(tag = line())) {
            FileTransferBean head = new Gson().fromJson(line(), FileTransferBean.class);
            assertEquals("end", line());
            reply("FILE_HEAD_SEND_END");
            // The size is cast to int, so a body is read as a single array; readFully blocks until
            // every byte has arrived.
            byte[] body = new byte[(int) head.getFileSize()];
            new DataInputStream(in).readFully(body);
            // Keyed by file name, so a repeated name keeps only the last body.
            received.put(head.getFileName(), body);
            reply("FILE_RECEIVE_END");
        }
        assertEquals("SENDFILE_TYPE_FINISH", tag);
        reply("FILE_ALL_RECEIVE_END");
        return received;
    }

    // ---- the screens ----

    KCScanActivity scanToFileList() throws Exception {
        KCScanActivity scan = screen(KCScanActivity.class, null).get();
        // Hiding the hotspot before the scan makes the first poll miss it, which the null check
        // below confirms.
        hotspotInScan(false);
        showQrCode(scan, QR);
        waitFor("the loading dialog", () -> scan.progressDialog != null && scan.progressDialog.isShowing());
        // Real time lets the background poll run at least once while the hotspot is still absent.
        Thread.sleep(1500);                                 // polled, the hotspot not seen yet
        idle();
        assertEquals(null, configured(SSID));
        hotspotInScan(true);
        // Once the hotspot shows up in the scan, the app saves a network for the scanned ssid with
        // the paw as its key.
        waitFor("the hotspot joined with the QR's ssid/paw", () -> configured(SSID) != null);
        assertEquals("\"88888888\"", configured(SSID).preSharedKey);
        joined(SSID);
        idle();
        // Advances the main looper clock three seconds so steps it posted with a delay after the
        // join can run before accept() waits for the connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        accept();
        return scan;
    }

    KCFileListActivity openFileList(Intent intent) throws Exception {
        KCFileListActivity list = screen(KCFileListActivity.class, intent).get();
        // The screen is ready when all eight categories are loaded and the loading dialog has
        // closed.
        waitFor("the eight categories", () -> list.fileTypeList.size() == 8 && !list.loadingDialog.isShowing());
        return list;
    }

    static View row(RecyclerView rv, int index) {
        // The RecyclerView only creates child views after measure and layout; the 4000-pixel
        // height lays out every row, so child index matches row position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(index);
    }

    static void tapRow(KCFileListActivity list, int index) {
        row(list.mRecyclerView, index).performClick();
    }

    static String rowState(KCFileListActivity list, int index) {
        // Reads the per-item status text from the sending list rather than the category list.
        return ((TextView) row(list.sendingRecyclerView, index)
                .findViewById(R.id.tv_file_list_result)).getText().toString();
    }

    @Test
    public void failedJoinAndRefusedConnectionToastAndTheNextJoinConnects() throws Exception {
        // Makes the shadow's addNetwork fail, so the scan's automatic join fails and the failure
        // toast is shown.
        shadowOf(wifi).setAddNetworkFailure();
        ActivityController<KCScanActivity> controller =
                screen(KCScanActivity.class, null);
        KCScanActivity scan = controller.get();
        showQrCode(scan, QR);
        waitFor("the join failure toast", () -> "热点连接失败,请手动连接热点".equals(ShadowToast.getTextOfLatestToast()));

        // With the listener closed, the connect after the join is refused, and the test waits for
        // a toast containing refused and checks no screen was started.
        newPhone.close();                                   // the new phone is not listening yet
        joined(SSID);                                       // the user joined by hand
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the connection error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("refused"));
        assertEquals(null, shadowOf(scan).getNextStartedActivity());

        // A fresh listener on the same port, set up like setUp's, lets the second join connect.
        newPhone = new ServerSocket();
        newPhone.setReuseAddress(true);
        newPhone.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8585));
        newPhone.setSoTimeout(5000);
        joined(SSID);                                       // tried again
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        accept();
        waitFor("the file list screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(KCFileListActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        // The cannot-scan link opens the manual hotspot-connect screen.
        scan.cannotScanText.performClick();
        assertEquals(KCConnectHotspotAcivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectByHandOpensTheFileListAndRetryAfterADropResumes() throws Exception {
        KCConnectHotspotAcivity connect = screen(KCConnectHotspotAcivity.class, null).get();
        connect.startHotspotButton.performClick();
        Intent picker = shadowOf(connect).getNextStartedActivity();
        // The manual path hands off to the system Wi-Fi picker by its action string.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", picker.getAction());

        joined(SSID);                                       // picked the hotspot in the picker
        // joined is called before and after the picker result, so whichever the screen checks, the
        // joined SSID and the broadcast are in place.
        shadowOf(connect).receiveResult(picker, Activity.RESULT_OK, null);
        joined(SSID);
        idle();
        accept();
        waitFor("the file list screen", () -> shadowOf(connect).peekNextStartedActivity() != null);
        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(KCFileListActivity.class.getName(), next.getComponent().getClassName());
        // The joined SSID is passed on so the file list can reconnect to the same network later.
        assertEquals(SSID, next.getStringExtra("ssid"));    // the joined network, for 重新连接
        assertEquals("链接上了", ShadowToast.getTextOfLatestToast());

        KCFileListActivity list = openFileList(next);
        dropAfterContactsAndRetry(list);
        // After the retry's list, the remaining items and the finish frame must arrive, with
        // msg.txt among them.
        assertTrue(receiveItems().containsKey("msg.txt"));  // resumed to the end
        waitFor("the finish panel", () -> list.finishLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void grantingFromThePermissionDialogLoadsAndRowTapsSelect() throws Exception {
        joined(SSID);
        // Denying the file list's permissions makes it open its permission dialog instead of
        // loading.
        shadowOf(app).denyPermissions(KCFileListActivity.requiredPermissions);
        KCFileListActivity list = screen(KCFileListActivity.class, new Intent()).get();
        assertTrue(list.permissionDialog.isShowing());
        list.permissionDialog.submitButton.performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(app).grantPermissions(KCFileListActivity.requiredPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every request is
        // reported granted.
        int[] results = new int[request.requestedPermissions.length];
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        waitFor("the eight categories", () -> list.fileTypeList.size() == 8 && !list.loadingDialog.isShowing());

        list.sendButton.performClick();
        // Pressing send with nothing selected only shows a toast.
        assertEquals("请选择要导出文件", ShadowToast.getTextOfLatestToast());
        // Selecting contacts puts an estimate from its total size in both the time text and the
        // send button; a second tap deselects it and the button text drops the estimate.
        tapRow(list, 1);                                    // 通讯录
        long contacts = list.fileTypeList.get(1).getFileSizeTotal();
        assertEquals("大约需要" + AppHelper.formatEstimatedTime(contacts), list.timeText.getText().toString());
        assertEquals("导出 (预计" + AppHelper.formatEstimatedTime(contacts) + ")", list.sendButton.getText().toString());
        assertEquals("全选", list.selectAllButton.getText().toString());
        tapRow(list, 1);
        assertEquals("导出", list.sendButton.getText().toString());
    }

    /** Sends 通讯录 and 短信, the new phone drops after the first, 重新发送 reconnects; the lists sent again. */
    FileTransferListBean[] dropAfterContactsAndRetry(KCFileListActivity list) throws Exception {
        // Rows 1 and 3 are contacts and SMS, so the transfer holds exactly two items.
        tapRow(list, 1);                                    // 通讯录
        tapRow(list, 3);                                    // 短信
        list.sendButton.performClick();

        receiveList();
        assertEquals("SENDFILE_TYPE_FILEHEADINFO", line());
        assertTrue(line().contains("contacts.txt"));
        assertEquals("end", line());
        reply("FILE_HEAD_SEND_END");
        // The contacts body is read and thrown away; its length is the category's total size.
        new DataInputStream(in).readFully(new byte[(int) list.fileTypeList.get(1).getFileSizeTotal()]);
        reply("FILE_RECEIVE_END");
        assertEquals("SENDFILE_TYPE_FILEHEADINFO", line());
        long c = list.fileTypeList.get(1).getFileSizeTotal();
        long m = list.fileTypeList.get(3).getFileSizeTotal();
        // Progress reads sent over total, for example contacts of c bytes and SMS of m bytes show
        // formatSize(c)/formatSize(c + m) once the first item is done.
        waitFor("the progress", () -> (AppHelper.formatSize(c) + "/" + AppHelper.formatSize(c + m))
                .equals(list.progressText.getText().toString()));
        assertEquals("发送完成", rowState(list, 0));
        assertEquals("等待传输", rowState(list, 1));
        // Closing the accepted socket mid-transfer, after the SMS head started, makes the app's
        // next write or read fail.
        peer.close();                                       // the new phone drops the connection
        waitFor("the lost-connection state", () -> list.reconnectTitle.getVisibility() == View.VISIBLE);
        assertEquals("连接断开，请重新发送", list.timeText.getText().toString());
        assertEquals("0KB/S", list.speedText.getText().toString());
        assertEquals("暂停中", rowState(list, 1));

        list.reconnectTitle.performClick();                   // 重新发送: reconnects (already on the hotspot)
        // connectionLost clears once the retry starts; the app then connects again and sends the
        // lists a second time.
        waitFor("the resend (event 1001)", () -> !list.connectionLost);
        accept();
        return receiveList();
    }

    @Test
    public void droppedConnectionRetryResumesAndBackInterrupts() throws Exception {
        KCScanActivity scan = scanToFileList();
        waitFor("the file list screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        ActivityController<KCFileListActivity> controller =
                screen(KCFileListActivity.class, shadowOf(scan).getNextStartedActivity());
        KCFileListActivity list = controller.get();
        waitFor("the eight categories", () -> list.fileTypeList.size() == 8 && !list.loadingDialog.isShowing());
        FileTransferListBean[] lists = dropAfterContactsAndRetry(list);
        // On the resent list the first entry is marked already received and the second not, so
        // sending picks up at the SMS.
        assertEquals(2, lists[0].fileTransferType);         // contacts already received
        assertEquals(0, lists[1].fileTransferType);
        assertEquals("SENDFILE_TYPE_FILEHEADINFO", line());
        assertTrue(line().contains("msg.txt"));             // resumes at the SMS
        assertEquals("end", line());
        waitFor("the sending state", () -> list.isSending);

        // Back while sending asks for confirmation; confirming finishes the screen.
        list.onBackPressed();                               // 中断传输 -> 确定
        assertEquals("是否要中断传输，数据将停止传输", list.confirmDialog.txt_msg.getText().toString());
        list.confirmDialog.btn_pos.performClick();
        assertTrue(list.isFinishing());
        // Destroying the screen stops the sender; the socket then reaches end of stream, so line()
        // returns null.
        controller.pause().stop().destroy();
        assertEquals(null, line());                         // the transfer really stopped
    }

    @Test
    public void scanJoinConnectLoadAndSendEverything() throws Exception {
        KCScanActivity scan = scanToFileList();
        waitFor("the file list screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(KCFileListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SSID, next.getStringExtra("ssid"));
        assertEquals("88888888", next.getStringExtra("paw"));
        assertEquals("连接上了", ShadowToast.getTextOfLatestToast());

        KCFileListActivity list = openFileList(next);
        List<String> rows = new ArrayList<>();
        // Each row's title and count are joined with a space so all eight rows are compared in
        // order at once.
        for (int i = 0; i < 8; i++) {
            View row = row(list.mRecyclerView, i);
            rows.add(((TextView) row.findViewById(R.id.tv_file_list_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_file_list_count)).getText());
        }
        assertEquals(Arrays.asList("应用 共" + list.fileTypeList.get(0).getListCount() + "个", "通讯录 共1个",
                "通话记录 共1个", "短信 共1个", "照片 共1个", "音乐 共0个", "视频 共0个", "日程 共1个"), rows);
        // The photo row's result text shows the five-byte file size.
        assertEquals(AppHelper.formatSize(5), ((TextView) row(list.mRecyclerView, 4).findViewById(R.id.tv_file_list_result)).getText().toString());

        list.selectAllButton.performClick();
        assertEquals("取消全选", list.selectAllButton.getText().toString());
        assertTrue(list.sendButton.getText().toString().startsWith("导出 (预计"));
        list.sendButton.performClick();

        FileTransferListBean[] lists = receiveList();
        assertEquals(8, lists.length);
        // The contacts entry carries its list type, its single item and, for the photo entry, the
        // five-byte total.
        assertEquals(5, lists[1].listType);
        assertEquals(1, lists[1].listCount);
        assertEquals(5L, lists[4].fileSizeTotal);
        Map<String, byte[]> got = receiveItems();
        // Music and video have no items, so six files arrive, one per non-empty category.
        assertEquals(new TreeSet<>(Arrays.asList("apk.txt", "contacts.txt", "callRecord.txt", "msg.txt",
                "p.jpg", "calendar.txt")), new TreeSet<>(got.keySet()));
        assertTrue(new String(got.get("contacts.txt"), StandardCharsets.UTF_8).contains("13800000001"));
        assertTrue(new String(got.get("msg.txt"), StandardCharsets.UTF_8).contains("hello"));
        assertTrue(new String(got.get("callRecord.txt"), StandardCharsets.UTF_8).contains("13800000001"));
        assertTrue(new String(got.get("calendar.txt"), StandardCharsets.UTF_8).contains("Standup"));
        assertTrue(new String(got.get("apk.txt"), StandardCharsets.UTF_8).startsWith("["));
        // The photo arrives byte for byte as written in registerProviders.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), got.get("p.jpg"));

        waitFor("the finish panel", () -> list.finishLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.sendingRecyclerView.getVisibility());
    }
}
