/*
 * Robolectric tests for the rules behind the app-reinstall list and its download button.
 * DownBussionAppActivity.filterApps picks the apps to show and appends them to the static
 * EvdaVikApplication.downloadPackageNames. Building a DownloadTask sets the
 * DownloadProgressButton's state from the StoreManager row or the installed version, and a click
 * checks the network before downloading through FileDownloader from a local BackendServer. The
 * store's rows must survive an application restart. StoreManager.instance is nulled before and
 * after each test, so getInstance builds a store for the current application.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.activity.DownBussionAppActivity;
import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.widgets.DownloadProgressButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** The rules under the app-reinstall screen: which apps are listed, the download button's states, the stored rows. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** store_db of an earlier test's app is not this app's. */
    @Before
    @After
    public void forgetStore() {
        StoreManager.instance = null;
    }

    @Test
    public void filterAppsDropsVendorAppsHugeAppsAndRepeats() {
        DownBussionAppActivity activity = Robolectric.buildActivity(DownBussionAppActivity.class).get();
        // The list is static and filterApps appends to it, so leftovers from another test would
        // filter out apps here.
        EvdaVikApplication.downloadPackageNames.clear();
        // The first four packages are dropped by name. Sizes are byte strings: 314572800, which is
        // 300 × 1024 × 1024, is kept and one byte more is dropped, and a null size is kept. A
        // package that repeats is dropped, here the second com.example.a.
        List<AppBean> first = activity.filterApps(Arrays.asList(app("com.huawei.health", "10"),
                app("com.google.android.gm", "10"), app("com.android.vending", "10"), app("com.coloros.weather", "10"),
                app("com.example.huge", "314572801"), app("com.example.a", "314572800"), app("com.example.b", null),
                app("com.example.a", "10")), 1);
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), names(first));
        // Each returned bean gets the type passed as the second argument.
        assertEquals(1, first.get(0).getType());

        // com.example.a was already listed by the first call, so repeats are also dropped across
        // calls.
        List<AppBean> second = activity.filterApps(Arrays.asList(app("com.example.a", "10"), app("com.example.c", "10")), 2);
        assertEquals(Arrays.asList("com.example.c"), names(second));
        assertEquals(2, second.get(0).getType());
        // Filtering again leaves the beans from the first call unchanged.
        assertEquals(1, first.get(0).getType());
        assertEquals(Arrays.asList("com.example.a", "com.example.b", "com.example.c"), EvdaVikApplication.downloadPackageNames);
        // A null list gives an empty result rather than an exception.
        assertEquals(0, activity.filterApps(null, 1).size());
        // The activity is built but never destroyed, so its bus subscription is disposed here by
        // hand.
        activity.busSubscription.dispose();
    }

    @Test
    public void buttonShowsStoredStateAndInstalledVersion() {
        StoreManager store = StoreManager.getInstance();
        DownInfo info = new DownInfo("http://127.0.0.1:18080/store/apk/com.example.a.apk");
        info.setPackageName("com.example.a");
        store.saveDownInfo(info);
        DownState[] states = {DownState.PAUSE, DownState.PENDING, DownState.ERROR, DownState.FINISH, DownState.INSTALL,
                DownState.COMPLETE, DownState.DOWN};
        // Button codes expected for each stored state in order: PAUSE 2, PENDING 8, ERROR 7,
        // FINISH 3, INSTALL 5, COMPLETE 9, DOWN 1.
        int[] shown = {2, 8, 7, 3, 5, 9, 1};
        for (int i = 0; i < states.length; i++) {
            info.setState(states[i]);
            // 512 of 2048 bytes is 25%, and progress is shown only for codes up to 2 (DOWN and
            // PAUSE); every other state shows 0.
            info.setReadLength(512);
            info.setCountLength(2048);
            store.updateDownInfo(info);
            DownloadProgressButton button = new DownloadProgressButton(app);
            // Building the task is enough: the constructor reads the row for the bean's package
            // and sets the button.
            new DownloadTask(app, button, app("com.example.a", "10"), 1);
            assertEquals(states[i].name(), shown[i], button.getState());
            assertEquals(states[i].name(), shown[i] <= 2 ? 25 : 0, button.getProgress());
        }

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.versionCode = 3;
        // Installs version 3 so the button can compare it with the offered version.
        shadowOf(app.getPackageManager()).installPackage(installed);
        AppBean newer = app("com.example.installed", "10");
        newer.setVersionCode(4);
        // Offered version 4 against installed 3 gives 6, an equal version gives 5, and the same
        // bean with viewholdType 1 gives 0.
        assertEquals(6, stateOf(newer, 0));
        newer.setVersionCode(3);
        assertEquals(5, stateOf(newer, 0));
        assertEquals(0, stateOf(newer, 1));
    }

    @Test
    public void buttonClickAsksOnMobileDataAndRefusesWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // With no active network, a click only shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        DownloadProgressButton button = new DownloadProgressButton(app);
        new DownloadTask(app, button, app("com.example.m", "10"), 1);
        button.performClick();
        assertEquals("未查询到网络,请确认网络是否开启！", ShadowToast.getTextOfLatestToast());

        // A connected mobile network, type TYPE_MOBILE with subtype 13, makes the click ask first
        // in a dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        button.setState(0);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("流量下载提醒", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // While the dialog is open the button already shows 2.
        assertEquals(2, button.getState());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining in the dialog leaves no row for the package.
        assertNull(StoreManager.getInstance().findDownInfo("com.example.m"));

        // Clicking a button in state 8, pending, only shows the waiting toast.
        button.setState(8);
        button.performClick();
        assertEquals("下载等待中...请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goneApkIsDownloadedAgainAndEveryFinishedApkIsInstalled() throws Exception {
        BackendServer backend = new BackendServer(new File("stubs/server/data")).start();
        ServiceController<FileDownloadService.SharedMainProcessService> downloader = startDownloader();
        try {
            StoreManager store = StoreManager.getInstance();
            // A FINISH row whose apk does not exist in the Downloads directory.
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.example.preapp.apk");
            DownInfo gone = new DownInfo("http://127.0.0.1:18080/store/apk/com.example.preapp.apk");
            gone.setPackageName("com.example.preapp");
            gone.setSavePath(apk.getAbsolutePath());
            gone.setState(DownState.FINISH);
            store.saveDownInfo(gone);
            DownloadProgressButton preButton = new DownloadProgressButton(app);
            new DownloadTask(app, preButton, app("com.example.preapp", "22"), 1);
            DownloadProgressButton ourButton = new DownloadProgressButton(app);
            new DownloadTask(app, ourButton, app("com.example.ourapp", "22"), 1);
            // The button shows 3 from the row alone, even though the file is gone.
            assertEquals(3, preButton.getState());

            // The click on the missing file downloads it again, and ourapp, which has no row,
            // downloads fresh.
            preButton.performClick();
            ourButton.performClick();
            // Both rows must reach FINISH; ourapp's row has to exist first, because it is created
            // only by the click.
            waitFor(() -> store.findDownInfo("com.example.preapp").getState() == DownState.FINISH
                    && store.findDownInfo("com.example.ourapp") != null
                    && store.findDownInfo("com.example.ourapp").getState() == DownState.FINISH);
            // The file is back on disk with the server's 22 bytes.
            assertEquals(22, apk.length());
            // One install activity per apk is started; they are compared as a set because the two
            // downloads can finish in either order.
            List<String> installed = Arrays.asList(shadowOf(app).getNextStartedActivity().getData().getLastPathSegment(),
                    shadowOf(app).getNextStartedActivity().getData().getLastPathSegment());
            assertTrue(installed.contains("com.example.preapp.apk") && installed.contains("com.example.ourapp.apk"));

            DownloadProgressButton again = new DownloadProgressButton(app);
            new DownloadTask(app, again, app("com.example.preapp", "22"), 1);
            // The file now exists, so the click installs at once: the row becomes INSTALL and an
            // ACTION_VIEW intent starts.
            again.performClick();
            assertEquals(DownState.INSTALL, store.findDownInfo("com.example.preapp").getState());
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            // Unbinds and destroys the download service and stops the server, so the next test
            // starts without them.
            FileDownloader.getImpl().unBindService();
            downloader.destroy();
            backend.stop();
        }
    }

    @Test
    public void storeKeepsRowsAndRestartShowsUnfinishedAsPaused() {
        StoreManager store = StoreManager.getInstance();
        // Two unfinished rows and one finished row.
        DownState[] states = {DownState.DOWN, DownState.PENDING, DownState.FINISH};
        for (int i = 0; i < states.length; i++) {
            DownInfo info = new DownInfo("http://127.0.0.1:18080/store/apk/r" + i + ".apk");
            info.setPackageName("com.example.r" + i);
            info.setState(states[i]);
            store.saveDownInfo(info);
        }
        AppBean bean = app("com.example.r0", "10");
        store.saveAppBean(bean);
        bean.setName("renamed");
        // Saving a bean again under the same package updates the stored name.
        store.saveAppBeans(Arrays.asList(bean, app("com.example.r1", "10")));
        assertEquals("renamed", store.findAppBean("com.example.r0").getName());
        // An unknown package gives null.
        assertNull(store.findAppBean("com.example.none"));

        ((EvdaVikApplication) app).onCreate();
        assertEquals(DownState.PAUSE, store.findDownInfo("com.example.r0").getState());
        assertEquals(DownState.PAUSE, store.findDownInfo("com.example.r1").getState());
        assertEquals(DownState.FINISH, store.findDownInfo("com.example.r2").getState());
        assertEquals(3, store.getAllDownInfos().size());
        assertTrue(EvdaVikApplication.downloadPackageNames.contains("com.example.r2"));
    }

    /** Wi-Fi, Download/ on the shared external storage, and FileDownloader's in-process service started as the phone would. */
    private ServiceController<FileDownloadService.SharedMainProcessService> startDownloader() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Makes the public Downloads directory lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // with free space there (Robolectric's StatFs has none): FileDownloader checks it once the server gives a size
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        // Clears FileProvider's static sCache through reflection, so paths resolved against an
        // earlier test's directories are not reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Drops the DownloadManager singleton so it binds to the service started below.
        DownloadManager.instance = null;
        // Unbinding and binding again makes FileDownloader send a new start-service intent.
        FileDownloader.getImpl().unBindService();
        FileDownloader.getImpl().bindService();
        // Robolectric does not run started services, so the intent is taken from the application
        // and the service is created and started by hand.
        return Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * Up to 100 rounds, each idling the main looper 50 ms ahead and sleeping 20 ms so the download
     * threads can run. If the condition never holds, the final assertTrue fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns the state that a new DownloadTask gives a new button for this bean and viewholdType.
     */
    private int stateOf(AppBean bean, int viewholdType) {
        DownloadProgressButton button = new DownloadProgressButton(app);
        new DownloadTask(app, button, bean, viewholdType);
        return button.getState();
    }

    /**
     * The name equals the package, the size is the raw string filterApps reads, and the URL points
     * at the local server's apk path.
     */
    private static AppBean app(String packageName, String size) {
        AppBean bean = new AppBean();
        bean.setPackageName(packageName);
        bean.setName(packageName);
        bean.setSizeStr(size);
        bean.setDownurl("http://127.0.0.1:18080/store/apk/" + packageName + ".apk");
        return bean;
    }

    private static List<String> names(List<AppBean> beans) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = beans.get(i).getPackageName();
        }
        return Arrays.asList(names);
    }
}
