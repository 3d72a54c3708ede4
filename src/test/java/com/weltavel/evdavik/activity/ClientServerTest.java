package com.weltavel.evdavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.halo.huanji.R;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;
import com.weltavel.evdavik.service.FileReceiverService;
import com.weltavel.evdavik.service.FileSenderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.TableProvider;
import backend.BackendServer;

/**
 * The second transfer (shared/gaps/core.md 6.2) between KCClientActivity and KCServerActivity on
 * loopback, both phones in this JVM, and KCSelectHotspotActivity's model lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientServerTest {

    /**
     * The action the screens use to start the receiver; each start the tests pull is checked
     * against it.
     */
    static final String START_RECEIVE = "com.weltavel.evdavik.service.action.startReceive";

    Application app;
    FileReceiverService receiverService;
    FileSenderService senderService;
    Thread receiving;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The gateway (and DHCP server) of the joined hotspot is this machine.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        dhcp.serverAddress = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        receiverService = Robolectric.buildService(FileReceiverService.class).create().get();
        senderService = Robolectric.buildService(FileSenderService.class).create().get();
        // Because the binder is registered, bindService from either screen reaches the same
        // service object the test holds. The test then sees exactly the state the screens set on
        // it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FileReceiverService.class),
                new ComponentName(app, FileReceiverService.class), receiverService.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FileSenderService.class),
                new ComponentName(app, FileSenderService.class), senderService.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        // Closing the receiver's resources frees a thread still waiting for a client. The join is
        // capped at three seconds so a stuck thread cannot hang the run.
        receiverService.closeResources();
        if (receiving != null) {
            receiving.join(3000);
        }
    }

    /** The next started service of that class, skipping others and the binds (no action). */
    Intent nextStartedService(Class<?> service) {
        Intent intent;
        // getNextStartedService consumes each intent, so any intent skipped here is gone for good.
        // Returns null once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Bind requests are also recorded as started services but carry no action; the action
            // check skips them.
            if (intent.getComponent().getClassName().equals(service.getName()) && intent.getAction() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the receive intent the server screen started, as the IntentService would, until 8585 listens. */
    void runStartedReceiver() throws Exception {
        final Intent start = nextStartedService(FileReceiverService.class);
        assertEquals(START_RECEIVE, start.getAction());
        // onHandleIntent blocks while it waits for and serves a connection. It runs on its own
        // thread so the test can drive the client meanwhile.
        receiving = new Thread(() -> receiverService.onHandleIntent(start));
        receiving.start();
        // Polls up to 100 times at 30 ms until the socket exists and is bound. It then falls
        // through without failing, so a slow bind shows up later as a failed send.
        for (int i = 0; i < 100 && (receiverService.serverSocket == null || !receiverService.serverSocket.isBound()); i++) {
            Thread.sleep(30);
        }
    }

    /** Waits for the receiver to finish, then runs what it posted to the server screen. */
    void waitForReceiver() throws Exception {
        // Joins with a three-second cap, then idles the looper so what the receiver posted updates
        // the server screen before the assertions read it.
        receiving.join(3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    File sourceFile(String name, String text) throws Exception {
        // Source files sit in the app's cache dir, apart from external storage, where the receiver
        // writes its copies.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void pickedImageArrivesOnServerScreen() throws Exception {
        // Both screens are built and the looper idled before the receiver runs, so each screen has
        // bound its service and the server screen has asked for a receive.
        KCServerActivity server = Robolectric.buildActivity(KCServerActivity.class).setup().get();
        KCClientActivity client = Robolectric.buildActivity(KCClientActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedReceiver();

        client.findViewById(R.id.btn_client_send_img).performClick();
        Intent pick = shadowOf(client).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = sourceFile("photo.png", "image-bytes");
        // The picker answers with a file Uri. The client then starts FileSenderService with a file
        // list and the gateway address.
        shadowOf(client).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The IntentService's worker: the send runs here, on loopback to the gateway.
        senderService.onHandleIntent(nextStartedService(FileSenderService.class));
        waitForReceiver();

        // The copy arrives under external storage with the same name. "image-bytes" is 11 bytes,
        // which is why the size line reads "11B / 11B".
        assertArrayEquals("image-bytes".getBytes("UTF-8"),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "photo.png").toPath()));
        assertEquals(100, ((ProgressBar) server.findViewById(R.id.pb_server_progress)).getProgress());
        assertEquals("11B / 11B", ((TextView) server.findViewById(R.id.tv_server_size)).getText().toString());
        assertEquals("1 / 1", ((TextView) server.findViewById(R.id.tv_server_ip)).getText().toString());
        assertTrue(((TextView) server.findViewById(R.id.tv_server_speed)).getText().toString().endsWith("/s"));
        // getFileList is a static accessor that reads the rows from the screen passed in.
        List<FileTransferListBean> rows = KCServerActivity.getFileList(server);
        assertEquals("photo.png", rows.get(0).getListTitle());
        assertEquals(1, rows.get(0).getListReceiverCount());
        // The sender's progress came back to the client screen's listener.
        assertTrue(ShadowLog.getLogsForTag("KCClient").toString().contains("正在发送文件： photo.png"));
        // The receiver is ready for the next client.
        assertEquals(START_RECEIVE, nextStartedService(FileReceiverService.class).getAction());
    }

    /** A picker's provider that gives the file path (_data) of row 1 only. */
    public static class ImageProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test sets the path
         * before the provider is registered.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // Only a Uri whose last segment is 1 gets a row. Any other id returns an empty cursor,
            // which the client treats as unresolvable.
            if ("1".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContentImageIsResolvedOrToasted() throws Exception {
        ImageProvider.path = sourceFile("shot.png", "png").getPath();
        Robolectric.setupContentProvider(ImageProvider.class, "test.images");
        KCClientActivity client = Robolectric.buildActivity(KCClientActivity.class).setup().get();
        client.findViewById(R.id.btn_client_send_img).performClick();
        Intent pick = shadowOf(client).getNextStartedActivity();
        shadowOf(client).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/1")));
        Intent send = nextStartedService(FileSenderService.class);
        ArrayList<FileTransferBean> sent = send.getParcelableArrayListExtra("fileList");
        assertEquals(ImageProvider.path, sent.get(0).getFilePath());
        // "png" is 3 bytes, so the size sent is read from the file the provider pointed to.
        assertEquals(3, sent.get(0).getFileSize());
        assertEquals("127.0.0.1", send.getStringExtra("ip"));

        // A pick the provider cannot resolve, and a result without a Uri, send nothing.
        client.findViewById(R.id.btn_client_send_img).performClick();
        pick = shadowOf(client).getNextStartedActivity();
        shadowOf(client).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/2")));
        assertEquals("图片获取异常", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        client.findViewById(R.id.btn_client_send_img).performClick();
        pick = shadowOf(client).getNextStartedActivity();
        shadowOf(client).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("图片获取异常", ShadowToast.getTextOfLatestToast());
        // The first send was already taken from the queue above, so null here means neither failed
        // pick started a sender.
        assertNull(nextStartedService(FileSenderService.class));
    }

    @Test
    public void pickedDownloadsDocumentImageIsSent() throws Exception {
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // A resolver for the documents provider interface with this authority makes the Uri built
        // below count as a document of a known documents provider.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        String path = sourceFile("saved.png", "png").getPath();
        KCClientActivity client = Robolectric.buildActivity(KCClientActivity.class).setup().get();
        client.findViewById(R.id.btn_client_send_img).performClick();
        Intent pick = shadowOf(client).getNextStartedActivity();
        // Newer downloads providers name a document by its path, not by a row number.
        shadowOf(client).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + path)));
        ArrayList<FileTransferBean> sent = nextStartedService(FileSenderService.class).getParcelableArrayListExtra("fileList");
        assertEquals(path, sent.get(0).getFilePath());
    }

    @Test
    public void clientScreenIsAliveUntilDestroyed() {
        ActivityController<KCClientActivity> client = Robolectric.buildActivity(KCClientActivity.class).setup();
        // isActivityAlive is the client's own flag: true after setup, false once destroy has run.
        assertTrue(client.get().isActivityAlive());
        client.pause().stop().destroy();
        assertFalse(client.get().isActivityAlive());
    }

    @Test
    public void screensBroughtToFrontFinishAndAreDestroyedCleanly() {
        // A server screen already exists. Each listed screen is then created with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, must already be finishing after create, and must survive
        // destroy even though setup stopped at create.
        Robolectric.buildActivity(KCServerActivity.class).setup();
        for (Class<? extends Activity> screen : Arrays.asList(KCClientActivity.class, KCServerActivity.class,
                KCScanActivity.class, KCFileListActivity.class, KCFileListReceiverActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }
    }

    @Test
    public void fileListFromFileListScreenArrives() throws Exception {
        // The four phone-data authorities are registered with no tables. Only media gets a file
        // table, with two rows of media_type 1.
        shadowOf(app).grantPermissions(KCFileListActivity.requiredPermissions);
        for (String phoneData : new String[]{"com.android.contacts", "call_log", "sms", "com.android.calendar"}) {
            TableProvider.register(phoneData);
        }
        File a = sourceFile("a.jpg", "first");
        File b = sourceFile("b.jpg", "second");
        // Row values follow the column order: path, display name, size, media_type, date_modified.
        // The sizes 5 and 6 are the lengths of "first" and "second".
        TableProvider.register("media")
                .table("file", "_data TEXT, _display_name TEXT, _size INTEGER, media_type INTEGER, date_modified INTEGER")
                .row("file", a.getPath(), "a.jpg", 5, 1, 10)
                .row("file", b.getPath(), "b.jpg", 6, 1, 20);
        KCServerActivity server = Robolectric.buildActivity(KCServerActivity.class).setup().get();
        KCClientActivity client = Robolectric.buildActivity(KCClientActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedReceiver();

        client.findViewById(R.id.btn_client_send_list).performClick();
        // The client opens the list screen for a result. Building it from that intent and setting
        // the calling activity lets its result be read back.
        Intent listScreen = shadowOf(client).getNextStartedActivityForResult().intent;
        KCFileListActivity list = Robolectric.buildActivity(KCFileListActivity.class, listScreen).setup().get();
        shadowOf(list).setCallingActivity(client.getComponentName());
        // Eight categories loaded and the loading dialog hidden mean the list is ready to be
        // tapped.
        OldPhoneTest.waitFor("the eight categories", () -> list.fileTypeList.size() == 8 && !list.loadingDialog.isShowing());
        OldPhoneTest.tapRow(list, 4);                       // 照片
        list.sendButton.performClick();                     // 导出
        assertTrue(list.isFinishing());
        // The list screen's result code and data are handed to the client, as the platform would
        // do on return.
        shadowOf(client).receiveResult(listScreen, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Intent send = nextStartedService(FileSenderService.class);
        assertEquals("127.0.0.1", send.getStringExtra("ip"));
        senderService.onHandleIntent(send);
        waitForReceiver();

        File dir = Environment.getExternalStorageDirectory();
        // Both photos must arrive byte for byte, under their own names, in external storage.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(dir, "a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(dir, "b.jpg").toPath()));
        assertEquals("2 / 2", ((TextView) server.findViewById(R.id.tv_server_ip)).getText().toString());
        assertEquals(2, KCServerActivity.getFileList(server).size());
    }

    @Test
    public void clientShowsJoinedHotspotAndServerAddress() {
        KCClientActivity client = Robolectric.buildActivity(KCClientActivity.class).setup().get();
        // The scanned hotspot name comes back as SCAN_RESULT.
        client.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "NewPhone"));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("NewPhone");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
        // The broadcast reports a connected network while the WifiInfo SSID matches the scanned
        // name. After it the client shows success and the DHCP gateway as the server's ip.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wifi连接成功...", ((TextView) client.findViewById(R.id.tv_client_msg)).getText().toString());
        assertEquals("服务端ip:127.0.0.1", ((TextView) client.findViewById(R.id.tv_client_ip)).getText().toString());
    }

    @Test
    public void serverButtonsAndHotspotState() {
        KCServerActivity server = Robolectric.buildActivity(KCServerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Binding started the receiver once; 开启接收 starts it again, with no socket of the screen's own.
        assertEquals(START_RECEIVE, nextStartedService(FileReceiverService.class).getAction());
        server.findViewById(R.id.btn_server_close).performClick();
        assertEquals(START_RECEIVE, nextStartedService(FileReceiverService.class).getAction());
        // 检查热点 with the hotspot off and 开启热点 both open the tether settings.
        server.findViewById(R.id.btn_server_start).performClick();
        assertEquals("com.android.settings.Settings$TetherSettingsActivity",
                shadowOf(server).getNextStartedActivity().getComponent().getClassName());
        server.findViewById(R.id.btn_server_stop).performClick();
        assertEquals("com.android.settings.Settings$TetherSettingsActivity",
                shadowOf(server).getNextStartedActivity().getComponent().getClassName());
        // The hotspot turns on: the screen shows it and this phone's address.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x012BA8C0;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // The hotspot state broadcast carries wifi_state 13; after it the screen must report the
        // hotspot on and show this phone's address.
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成功开启热点...", ((TextView) server.findViewById(R.id.tv_server_msg)).getText().toString());
        assertEquals("本机ip:192.168.43.1", ((TextView) server.findViewById(R.id.tv_server_ip)).getText().toString());
    }

    @Test
    public void modelLookupAnswerIsStored() throws Exception {
        // This test starts its own BackendServer and stops it in finally, even when an assertion
        // fails.
        BackendServer backend = new BackendServer(new File("stubs/server/data")).start();
        try {
            KCSelectHotspotActivity activity = Robolectric.buildActivity(KCSelectHotspotActivity.class).setup().get();
            // Polls up to 100 times at 30 ms until the lookup has stored a non-empty modelTab.
            for (int i = 0; i < 100 && app.getSharedPreferences("model", 0).getString("modelTab", "").isEmpty(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("X9", app.getSharedPreferences("model", 0).getString("modelTab", ""));
            TextView selectType = activity.findViewById(R.id.tv_select_type);
            assertEquals(View.GONE, selectType.getVisibility());
            // The stored model also appears in tv_select_type's text, while that view stays
            // hidden.
            assertEquals("1--X9", selectType.getText().toString());
            assertTrue(backend.requestsTo("/api/Manager/Mapping").get(0).startsWith("POST "));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void failedModelLookupClosesTheLoadingDialog() throws Exception {
        // No backend answers, so the lookup fails.
        KCSelectHotspotActivity activity = Robolectric.buildActivity(KCSelectHotspotActivity.class).setup().get();
        // Waits for the lookup's failure log under tag fffff, up to 100 rounds at 30 ms; after it
        // the loading dialog must be closed.
        for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("fffff").toString().contains("===Throwable==="); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void startLeadsToHotspotScreenOrLocationSettings() {
        // Permissions are granted and modelTab is set, so between the two clicks only the location
        // mode changes.
        shadowOf(app).grantPermissions(KCSelectActivity.allPermissions);
        app.getSharedPreferences("model", 0).edit().putString("modelTab", "X9").commit();
        KCSelectHotspotActivity activity = Robolectric.buildActivity(KCSelectHotspotActivity.class).setup().get();
        // With location off, the button must send the user to the location settings.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        activity.findViewById(R.id.kc_but_start_hotspot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With location in high-accuracy mode, the same button must open the hotspot screen.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        activity.findViewById(R.id.kc_but_start_hotspot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(KCStartUsingHotspotActivity.class.getName(), next.getComponent().getClassName());
    }
}
