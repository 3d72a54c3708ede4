/*
 * Drives the app's launch and home screen under Robolectric against a local BackendServer. setUp
 * clears the static preferences singleton and cached version info, then waits for the
 * application's ad initialisation to leave state 1, so every test starts from the same static
 * state. Helpers do three jobs: grant the manifest's permissions, launch KCSelectActivity with the
 * firstShow preference chosen, and answer the pending runtime permission request. The tests check
 * the splash redirect and ad report, the consent dialog and its term links, handling of a storage
 * denial, and where the home screen's buttons lead.
 */
package com.weltavel.evdavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.halo.huanji.R;
import com.weltavel.evdavik.activity.ImageShowActivity;
import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.activity.KCSelectActivity;
import com.weltavel.evdavik.activity.KCStartUsingHotspotActivity;
import com.weltavel.evdavik.activity.SettingActivity;
import com.weltavel.evdavik.activity.SplashActivity;
import com.weltavel.evdavik.activity.TermServiceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import ad.bean.InitState;
import backend.BackendServer;
import common.storage.AppPreferences;
import ui.dialog.extra.PrivacyTipsDialog;
import ui.dialog.extra.SetManagerDialog;

/**
 * The start: the Application, the splash ad path to the home screen, the first-launch consent
 * dialog and the home screen's buttons. 不同意 is not tested: SelectExitCallback calls System.exit(0).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Static so the class-level start and stop share one server for every test in the class.
     */
    static BackendServer backend;
    Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(new File("stubs/server/data")).start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the preferences singleton outlives the Application of an earlier test
        AppPreferences.instance = null;
        // no update check has answered yet
        EvdaVikApplication.versionInfo = null;
        // the Application's ad init runs on its own thread; let it end first
        waitFor(() -> InitState.initStatus != 1);
    }

    /**
     * Polls up to 100 times, idling the main looper and then sleeping 50 ms, and fails through
     * assertTrue if the condition is still false. A condition that is already true returns without
     * idling at all.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    void grantAll() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    KCSelectActivity launchSelect(boolean firstShow) {
        // commit writes synchronously, so the activity built on the next line reads the value.
        // With true the consent dialog appears, as the tests below show.
        AppPreferences.getInstance().preferences.edit().putBoolean("firstShow", firstShow).commit();
        KCSelectActivity activity = Robolectric.buildActivity(KCSelectActivity.class).setup().get();
        // Runs the work the activity posted during setup, such as showing the dialog or issuing
        // the permission request, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the permission request in flight (RxPermissions' fragment) with grant or denial. */
    static void answerPermissions(Activity activity, boolean grant) {
        // Precondition: a request must be pending, because the results array is sized from its
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The same request code and permission order are fed back so the result matches the
        // request. The idle then runs callbacks posted from it, such as the toast or dialog the
        // tests check.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashReachesHomeThroughTheAdPath() throws Exception {
        assertTrue(app instanceof EvdaVikApplication);
        // EvdaVikApplication.onCreate -> AdManager.init fetched the slot config from the ad server
        assertEquals(2, InitState.initStatus);
        // The application's initialisation made this request before any test ran, so it is the
        // first one recorded.
        assertTrue(backend.requestsTo("/ssp/sdkAppDetail").get(0).contains("appid=YOUR_APP_ID"));
        grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With every permission granted beforehand, the splash's first started activity is the
        // home screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KCSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the GDT splash (no ad on the SDK stand-in) reported its slot as unused
        waitFor(() -> !backend.requestsTo("/ssp/sdkReportStat").isEmpty());
        String report = backend.requestsTo("/ssp/sdkReportStat").get(0);
        assertTrue(report, report.contains("\"slotId\":\"YOUR_SPLASH_AD_ID\"") && report.contains("\"isUse\":false"));
    }

    @Test
    public void agreeStoresConsentAsksStorageAndChecksForUpdate() throws Exception {
        KCSelectActivity activity = launchSelect(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyTipsDialog && dialog.isShowing());
        // tv_sure is the agree button. After the click the dialog must be gone and firstShow
        // stored as false.
        dialog.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.getInstance().preferences.getBoolean("firstShow", true));
        List<String> asked = java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        answerPermissions(activity, true);
        assertEquals("授权权限成功", ShadowToast.getTextOfLatestToast());
        // A request to /cms/get shows the update check went out after consent. It is asynchronous,
        // hence the wait.
        waitFor(() -> !backend.requestsTo("/cms/get").isEmpty());

        // a later launch skips the dialog
        launchSelect(false);
        // Every dialog shown across both launches must be the first consent dialog or something
        // other than a consent dialog, so the second launch added none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !(shown instanceof PrivacyTipsDialog));
        }
    }

    @Test
    public void storageDenialLeadsToTheAppSettings() {
        KCSelectActivity activity = launchSelect(false);
        // With firstShow false no consent dialog appears, so the pending request is the storage
        // one, and it is denied.
        answerPermissions(activity, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetManagerDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_submit).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The intent must open this package's own details page, built from the package: scheme and
        // the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void consentLinksShowTheTermsFromAssets() {
        KCSelectActivity activity = launchSelect(true);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // Spans come back in text order. For each link, the expected table gives the type extra,
        // the title TermServiceActivity shows, and a fragment of the text it loads.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"2", "服务条款", "欢迎使用halo换机"}, {"1", "隐私协议", "halo换机用于把旧手机"}};
        for (int i = 0; i < 2; i++) {
            // onClick is called directly, which avoids hit-testing on the text layout.
            links[i].onClick(content);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(TermServiceActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][0], intent.getStringExtra("type"));
            TermServiceActivity terms = Robolectric.buildActivity(TermServiceActivity.class, intent).setup().get();
            assertEquals(expected[i][1], ((TextView) terms.findViewById(R.id.tv_titleBar_title)).getText().toString());
            assertTrue(((TextView) terms.findViewById(R.id.textView)).getText().toString().contains(expected[i][2]));
        }
    }

    @Test
    public void oldAndNewPhoneButtonsStartTheirFlows() throws Exception {
        grantAll();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is on with the GPS provider enabled before launch, so both clicks below run
        // with location available.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        KCSelectActivity activity = launchSelect(false);
        // Discards any start made during launch, so the next reads belong to the button clicks.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.kc_but_old).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KCScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.kc_but_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KCStartUsingHotspotActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsIconAndTutorialOpenTheirScreens() throws Exception {
        KCSelectActivity activity = launchSelect(false);
        activity.findViewById(R.id.img_download).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_use).performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), tutorial.getComponent().getClassName());
        // Built from the captured intent, so its extras decide the title checked below.
        ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, tutorial).setup().get();
        assertEquals("使用教程", ((TextView) show.findViewById(R.id.tv_titleBar_title)).getText().toString());
    }
}
