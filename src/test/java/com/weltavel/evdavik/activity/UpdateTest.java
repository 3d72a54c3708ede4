/*
 * Drives the app's update flow under Robolectric. A local BackendServer answers the version
 * request, and the home or settings screen shows an UpdateDialog. DownloadService and
 * FileDownloader's own service then fetch the APK back from that server, and the install button
 * hands it to the installer through the FileProvider. setUp points public dirs at external storage
 * and clears state held in statics between tests; tearDown closes every opened screen, the
 * downloader service and the server. Network and download work runs on real threads, so tests poll
 * with waitFor, which alternates idling the paused main looper with real sleeps.
 */
package com.weltavel.evdavik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.halo.huanji.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.umeng.analytics.MobclickAgent;
import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.download.EventBus;
import app.download.UpdateDialog;
import app.lib.base.io.DownloadFileUtils;
import backend.BackendServer;
import common.storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The APK address that the version answers carry. The full-flow test checks the stored
     * download URL, the DownloadService extra and the saved file name against it.
     */
    static final String APK_URL = "http://127.0.0.1:18080/store/apk/huanji-1.1.0.apk";

    /**
     * The current test's server, which tearDown stops when set. A test that stops it early either
     * sets it to null or replaces it through startBackendWith.
     */
    BackendServer backend;
    /**
     * Set only by the full-download test, once FileDownloader has asked for its service.
     */
    ServiceController<FileDownloadService.SharedMainProcessService> downloaderService;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity opened through open, so tearDown can pause, stop and destroy each one.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void publicDirsOnExternalStorage() throws Exception {
        // as on a phone: Download/ lies on the external storage that the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // with free space there (Robolectric's StatFs has none): FileDownloader checks it once the server gives a size
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        // each test has other storage dirs: forget the roots FileProvider cached in an earlier test
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection, and get(null) reads
        // the static value.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // and FileDownloader's link to a download service of an earlier test
        FileDownloader.getImpl().unBindService();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // FileDownloader is unbound before the service it is linked to is destroyed.
        if (downloaderService != null) {
            FileDownloader.getImpl().unBindService();
            downloaderService.destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    /** Serves a version answer of its own from a temp data dir. */
    BackendServer startBackendWith(String versionJson) throws Exception {
        // The version answer is written to cms/get under a fresh temp dir, matching the /cms/get
        // request path the tests count. The result is also stored in backend, so tearDown stops
        // it.
        File dir = Files.createTempDirectory("cms").toFile();
        new File(dir, "cms").mkdirs();
        Files.write(new File(dir, "cms/get").toPath(), versionJson.getBytes(StandardCharsets.UTF_8));
        return backend = new BackendServer(dir).start();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses 200 rounds by default: at most about 5 s of real sleep plus 5 s of looper clock.
        waitFor(condition, 200);
    }

    static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        // Stops as soon as the condition holds or the rounds run out. It never fails by itself, so
        // each caller asserts the outcome afterwards. The final idle runs whatever the last round
        // posted.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.add(controller);
        return controller.get();
    }

    KCSelectActivity openHomeAndConsent() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // firstShow is committed before the home screen is built; the home screen then shows the
        // dialog whose tv_sure button is clicked below.
        AppPreferences.getInstance().preferences.edit().putBoolean("firstShow", true).commit();
        KCSelectActivity home = open(KCSelectActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking tv_sure on the latest dialog gives the consent after which the tests expect the
        // version request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        return home;
    }

    @Test
    public void updateFoundOnHomeDownloadsFromBackendAndHandsApkToInstaller() throws Exception {
        // Uses the fixed data dir; its version answer and APK file are what the assertions below
        // compare against.
        backend = new BackendServer(new File("stubs/server/data")).start();
        KCSelectActivity home = openHomeAndConsent();
        // The version answer arrives off the main thread, so the dialog appears only after
        // polling.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.新增日历迁移\n2.修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // Exactly one version request is made per home start.
        assertEquals(1, backend.requestsTo("/cms/get").size());
        assertEquals(APK_URL, EvdaVikApplication.versionInfo.getDownload());

        // Pressing update swaps the choice row for the progress row and starts DownloadService
        // with the URL. Robolectric only records that start, so the service is built and started
        // by hand.
        dialog.findViewById(R.id.btn_update_sure).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.lin_update).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin_progress).getVisibility());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals(APK_URL, started.getStringExtra("downloadUrl"));
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // FileDownloader starts its own download service (in the app's process); run it as the phone would.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent downloader = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.SharedMainProcessService.class.getName(),
                downloader.getComponent().getClassName());
        downloaderService = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, downloader)
                .create().startCommand(0, 1);

        TextView install = dialog.findViewById(R.id.btn_install);
        // The install button is enabled only once the download completes, and the progress text
        // then reads 100%.
        waitFor(install::isEnabled);
        assertTrue(install.isEnabled());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        // A request for the APK path shows the bytes came from the backend, and the saved file
        // matches the served copy byte for byte.
        assertFalse(backend.requestsTo("/store/apk/huanji-1.1.0.apk").isEmpty());
        File apk = DownloadFileUtils.getApkFile(APK_URL);
        assertTrue(apk.isFile());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/store/apk/huanji-1.1.0.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        // Installing closes the dialog and starts a VIEW intent for an APK. It carries a content
        // URI from the app's FileProvider and grants read permission so the installer can open it.
        install.performClick();
        assertFalse(dialog.isShowing());
        Intent installer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("com.halo.huanji.fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/huanji-1.1.0.apk"));
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void settingsCheckRowShowsForcedUpdateOrTellsAlreadyLatest() throws Exception {
        // The first answer has isforce true. The dialog shows its update text with no cancel
        // button, and the click logs the checkUpdateTag event.
        startBackendWith("{\"msg\":\"success\",\"data\":{\"appname\":\"halo换机\",\"download\":\"" + APK_URL
                + "\",\"icon\":\"\",\"isforce\":true,\"versionName\":\"1.0.10\",\"updateInfo\":\"必须更新\"}}");
        SettingActivity settings = open(SettingActivity.class);
        // Clears events logged while the screen opened, so the contains check covers only the
        // click.
        MobclickAgent.events.clear();
        settings.checkUpdateLayout.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("必须更新", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());
        assertTrue(MobclickAgent.events.contains("checkUpdateTag"));
        // Stops the first server; startBackendWith then puts its replacement in backend.
        backend.stop();

        // The second answer has versionName 1.0 and isforce false, and the expected result is a
        // toast instead of a dialog.
        startBackendWith("{\"msg\":\"success\",\"data\":{\"download\":\"" + APK_URL
                + "\",\"isforce\":false,\"versionName\":\"1.0\",\"updateInfo\":\"\"}}");
        // Dismissed first, so if no new dialog opens, the latest dialog is still this one and the
        // final isShowing check is false.
        dialog.dismiss();
        // Reset so that waitFor sees only the toast from this click.
        ShadowToast.reset();
        settings.checkUpdateLayout.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void malformedOrFailedAnswerLeavesHomeUsable() throws Exception {
        // The answer breaks off after data:, so it cannot be parsed, yet the home screen must stay
        // usable.
        startBackendWith("{\"msg\":\"success\",\"data\":");
        openHomeAndConsent();
        // Waits until the truncated answer has been requested.
        waitFor(() -> backend.requestsTo("/cms/get").size() == 1);
        backend.stop();
        backend = null;
        // next start (consent given): the server is gone, the request fails
        KCSelectActivity home = open(KCSelectActivity.class);
        // A condition that never holds gives a fixed wait of 20 rounds for the failing request to
        // end.
        waitFor(() -> false, 20);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertFalse(home.isFinishing());
        // The download icon still works and opens SettingActivity.
        home.findViewById(R.id.img_download).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressBusMovesTheBarAndInstallsAtOnceWhenTheDialogIsGone() {
        SettingActivity settings = open(SettingActivity.class);
        // No server is involved here: the URL is set directly and the dialog is opened through the
        // settings screen's own method.
        settings.downloadUrl = APK_URL;
        settings.showUpdateDialog("新版本");
        settings.updateDialog.findViewById(R.id.btn_update_sure).performClick();
        // Takes the recorded DownloadService start off the queue; progress is driven through the
        // bus instead.
        shadowOf(app).getNextStartedService();
        // Code 101 carries the progress percent. With 42, the bar shows 42, the message shows 42%,
        // summaryView stays disabled and no installer starts.
        EventBus.INSTANCE.postWithCode(101, 42);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, settings.mProgressBar.getProgress());
        assertEquals("42%", settings.messageView.getText().toString());
        assertFalse(settings.summaryView.isEnabled());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // With the dialog dismissed, a progress of 100 starts the installer at once.
        settings.updateDialog.dismiss();
        EventBus.INSTANCE.postWithCode(101, 100);
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(settings).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue(installer.getData().getPath().endsWith("/huanji-1.1.0.apk"));
    }
}
