/*
 * Exercises the app-reinstall screen, DownBussionAppActivity, through a full download and install.
 * setUp starts a fresh BackendServer for each test and grants permissions. It also sets a
 * connected Wi-Fi network, prepares external storage with free space, clears FileProvider's path
 * cache, runs FileDownloader's service in this process and drops the StoreManager and
 * DownloadManager singletons. tearDown unbinds and destroys that service and stops the server. The
 * test lists two packages and downloads the preinstalled app through its row button, then feeds
 * the package-added broadcast and checks the install is reported back.
 */
package com.weltavel.evdavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.halo.huanji.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.receiver.InstallAppReceiver;
import com.weltavel.evdavik.widgets.DownloadProgressButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import app.download.DownloadManager;
import app.download.StoreManager;
import backend.BackendServer;

/** The app-reinstall screen against the backend stand-in: lists, a download, the installer, the installed mark. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * Held per instance, unlike the other test classes: each test gets its own server from setUp.
     */
    private BackendServer backend;
    private Application app;
    /**
     * Kept so tearDown can destroy the service that setUp created.
     */
    private ServiceController<FileDownloadService.SharedMainProcessService> downloaderService;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(new File("stubs/server/data")).start();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // An active Wi-Fi network in the CONNECTED state, so code asking for the active network
        // finds one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as on a phone: Download/ lies on the external storage that the FileProvider shares; roots cached
        // by an earlier test are dropped
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // with free space there (Robolectric's StatFs has none): FileDownloader checks it once the server gives a size
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        // sCache is FileProvider's private static map, so reflection is needed to reach and empty
        // it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // FileDownloader's download service runs in the app's process: start it as the phone would
        FileDownloader.getImpl().unBindService();
        // Unbinding first drops a connection left by an earlier test, so this bind starts fresh.
        // The bind records a start intent, which buildService then uses, and startCommand delivers
        // it to the service.
        FileDownloader.getImpl().bindService();
        downloaderService = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // store_db and the download manager of an earlier test's app are not this app's
        StoreManager.instance = null;
        DownloadManager.instance = null;
    }

    @After
    public void tearDown() {
        FileDownloader.getImpl().unBindService();
        downloaderService.destroy();
        backend.stop();
        StoreManager.instance = null;
    }

    @Test
    public void listedAppDownloadsInstallsAndIsReportedDone() throws Exception {
        // Preferences the screen may read are written before launch: a model tab and userId 7.
        app.getSharedPreferences("model", 0).edit().putString("modelTab", "tab1").commit();
        app.getSharedPreferences("userIdModel", 0).edit().putInt("userId", 7).commit();
        // Two packages are passed in. The /store/replace request carries both, comma-joined and
        // URL-encoded as %2C, and the answer yields one preinstalled row and one original-app row.
        Intent intent = new Intent(app, DownBussionAppActivity.class)
                .putExtra("appStrList", "[{\"pkgName\":\"com.example.ourapp\"},{\"pkgName\":\"com.example.gone\"}]");
        ActivityController<DownBussionAppActivity> controller = Robolectric.buildActivity(DownBussionAppActivity.class, intent).setup();
        DownBussionAppActivity activity = controller.get();

        // A non-null adapter and one child in each list mean both lists have been filled from the
        // server's answer.
        waitFor(() -> activity.installAdapter != null && activity.appListView.getChildCount() == 1
                && activity.ourListView.getChildCount() == 1);
        assertTrue(backend.requestsTo("/store/replace").get(0).endsWith("packages=com.example.ourapp%2Ccom.example.gone"));
        View preRow = activity.appListView.getChildAt(0);
        assertEquals("预装示例", ((TextView) preRow.findViewById(R.id.itemtitle)).getText().toString());
        assertEquals("原机示例", ((TextView) activity.ourListView.getChildAt(0).findViewById(R.id.itemtitle)).getText().toString());
        assertEquals("进度(0/1)", activity.taskNumView.getText().toString());

        DownloadProgressButton button = preRow.findViewById(R.id.downbtn);
        // The click starts the download. The wait then polls StoreManager's record until it
        // reaches FINISH.
        button.performClick();
        StoreManager store = StoreManager.getInstance();
        waitFor(() -> store.findDownInfo("com.example.preapp").getState() == DownState.FINISH);
        File apk = new File(store.findDownInfo("com.example.preapp").getSavePath());
        // The saved file has the length of the APK the server serves for this package.
        assertEquals(22, apk.length());
        assertTrue(!backend.requestsTo("/store/apk/com.example.preapp.apk").isEmpty());
        // The installer is started from the Application context, so it is read from the app's
        // shadow, not the activity's.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(3, button.getState());

        // The receiver is called directly with the package-added broadcast the phone would send
        // once the install is done.
        new InstallAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.preapp")));
        // Both reports are posted asynchronously; the wait needs exactly one of each before state
        // and counter are checked.
        waitFor(() -> backend.requestsTo("/store/task").size() == 1 && backend.requestsTo("/store/install").size() == 1);
        assertEquals(DownState.COMPLETE, store.findDownInfo("com.example.preapp").getState());
        assertEquals(9, button.getState());
        assertEquals("进度(1/1)", activity.taskNumView.getText().toString());
        assertTrue(backend.requestsTo("/store/task").get(0).contains("name=com.example.preapp"));
        assertTrue(backend.requestsTo("/store/install").get(0).contains("package=com.example.preapp"));
        controller.destroy();
    }

    /**
     * Unlike the waitFor of the start tests, idleFor advances the looper clock 50 ms each round,
     * so delayed posts such as progress updates fire. Gives up after 100 rounds and fails through
     * the final assertTrue.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
