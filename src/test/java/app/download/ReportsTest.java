/*
 * Checks with Robolectric the reports the app sends to a local BackendServer and the events it
 * logs in the static MobclickAgent.events list. Starting KCSelectActivity reads the user id from
 * the comment of the installed APK and writes files to external storage. The old-phone button
 * opens KCScanActivity and posts a device report to /store/save, and the server's answer is logged
 * to /store/adderrorlog. The report observers and AppHelper.reportEvent log events according to
 * each outcome, and KCSelectHotspotActivity posts one device id per SIM slot. awaitRequest polls
 * the server's request log while idling the main looper.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;
import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.activity.KCSelectActivity;
import com.weltavel.evdavik.activity.KCSelectHotspotActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.hotspot.core.AppHelper;
import backend.BackendServer;
import common.storage.AppPreferences;
import config.AppConstants;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * setUp starts a fresh server and clears MobclickAgent.events, so the event assertions see only
 * this test's events, and tearDown stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    BackendServer backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(new File("stubs/server/data")).start();
        app = RuntimeEnvironment.getApplication();
        MobclickAgent.events.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void oldPhoneButtonSavesDeviceReportWithUserIdFromApkComment() throws Exception {
        // The installed APK's zip comment carries the user id.
        File apk = new File(app.getCacheDir(), "base.apk");
        // A zip with one empty entry whose comment is "userId=42"; pointing sourceDir at it makes
        // the app read this file as its own APK.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("userId=42");
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.notes";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // A user package that must appear in the report's packages array.
        shadowOf(app.getPackageManager()).installPackage(other);
        // Grants storage, location and camera permissions and enables GPS before the activity
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // firstShow is set to false before the activity is built.
        AppPreferences.getInstance().preferences.edit().putBoolean("firstShow", false).commit();

        KCSelectActivity activity = Robolectric.buildActivity(KCSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File sdcard = Environment.getExternalStorageDirectory();
        // The "userId=42" comment is written out as "userId:42".
        assertEquals("userId:42", read(new File(sdcard, "userId.txt")));
        assertTrue(new File(sdcard, "logmsg.txt").isFile());

        activity.findViewById(R.id.kc_but_old).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KCScanActivity.class.getName(), next.getComponent().getClassName());

        // The request string is split at most twice on spaces, and the third part, the JSON body,
        // is parsed.
        JSONObject save = new JSONObject(awaitRequest("/store/save", "").split(" ", 3)[2]);
        String osId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals(42, save.getInt("userId"));
        // Both imei and osId carry ANDROID_ID; String.valueOf turns a null id into "null", which
        // matches the optString default.
        assertEquals(String.valueOf(osId), save.optString("imei", "null"));
        assertEquals(String.valueOf(osId), save.optString("osId", "null"));
        assertTrue(save.getJSONArray("packages").toString(), save.getJSONArray("packages").toString().contains("\"com.example.notes\""));
        assertEquals(Build.BRAND, save.getString("brand"));
        assertEquals(Build.MODEL, save.getString("model"));
        assertEquals(AppHelper.getAppVersionName(app), save.getString("version"));
        // The server's success answer is logged as "reportSaveSuccess" to the error-log API.
        JSONObject log = new JSONObject(awaitRequest("/store/adderrorlog", "reportSaveSuccess").split(" ", 3)[2]);
        assertEquals("42", log.getString("userId"));
        // The log message joins status, package, a fixed message and the server's raw answer with
        // ":" and "==" separators.
        assertTrue(log.getString("reportMsg"), log.getString("reportMsg").contains(":status=reportSaveSuccess:packName=:errorMsg=上报手机应用成功=={\"msg\":\"success\"}"));
    }

    @Test
    public void observersAndEventsReportWhatTheirOutcomeSays() throws Exception {
        // None of these outcomes logs an event: a failed save, a failed open, a successful status
        // report and an install-fail report whose answer is success.
        new SaveReportObserver(app).onNext(body("{\"msg\":\"fail\"}"));
        new OpenAppObserver(app, "com.a", 2).onNext(body("{\"msg\":\"fail\"}"));
        new StatusReportObserver(app, "downloadStart", "com.a").onNext(body("{\"msg\":\"success\"}"));
        new InstallFailObserver(app, "com.a").onNext(body("{\"msg\":\"success\"}"));
        assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.isEmpty());

        // These four outcomes log events, in call order: a successful open, a status answer that
        // is not JSON, an install-fail answer of "error" and a status report that failed with an
        // IOException.
        new OpenAppObserver(app, "com.a", 2).onNext(body("{\"msg\":\"success\"}"));
        new StatusReportObserver(app, "downloadEnd", "com.b").onNext(body("not json"));
        new InstallFailObserver(app, "com.c").onNext(body("{\"msg\":\"error\"}"));
        new StatusReportObserver(app, "downloadStart", "com.d").onError(new IOException("offline"));
        String[] expected = {
                ":status=reportOpenSuccess:packName=com.a:errorMsg=上报apk打开成功==operationType==2==response=={\"msg\":\"success\"}",
                ":status=downloadEnd:packName=com.b:errorMsg=downloadEnd失败==not json",
                ":status=reportInstallFail:packName=com.c:errorMsg=上报商业包信息解析=={\"msg\":\"error\"}",
                ":status=downloadStart:packName=com.d:errorMsg=downloadStart失败==java.io.IOException: offline"};
        assertEquals(MobclickAgent.events.toString(), expected.length, MobclickAgent.events.size());
        for (int i = 0; i < expected.length; i++) {
            String event = MobclickAgent.events.get(i);
            assertTrue(event, event.startsWith("reportlog ") && event.contains(expected[i]));
        }
        // onError also shows the exception text as a toast.
        assertEquals("java.io.IOException: offline", ShadowToast.getTextOfLatestToast());

        // The fileTime flag is false until FileTimeObserver gets a success answer.
        assertFalse(app.getSharedPreferences("firstFileTime", 0).getBoolean("fileTime", false));
        new FileTimeObserver(app).onNext(body("{\"msg\":\"success\"}"));
        assertTrue(app.getSharedPreferences("firstFileTime", 0).getBoolean("fileTime", false));

        MobclickAgent.events.clear();
        // The event is logged under the xzwancTag key with a map holding packageName, type=huanji
        // and a time to the minute followed by "==E".
        AppHelper.reportEvent(app, AppConstants.xzwancTag, "com.e", "E", 2);
        String event = MobclickAgent.events.get(0);
        assertTrue(event, event.startsWith("xzwancTag {") && event.contains("packageName=com.e")
                && event.contains("type=huanji") && event.matches(".*time=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d==E.*"));
    }

    @Test
    public void newPhoneMappingSendsTheIdOfEachSimSlot() throws Exception {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Device ids for SIM slots 0 and 1 must arrive as IMEI4 and IMEI5 in the mapping request.
        shadowOf(phone).setDeviceId(0, "860000000000011");
        shadowOf(phone).setDeviceId(1, "860000000000022");
        Robolectric.buildActivity(KCSelectHotspotActivity.class).setup();
        String mapping = awaitRequest("/api/Manager/Mapping", "IMEI4=");
        assertTrue(mapping, mapping.contains("IMEI4=860000000000011&IMEI5=860000000000022&"));
    }

    static ResponseBody body(String text) {
        // Wraps the given text as an application/json response body for the observers' onNext.
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Up to 100 rounds of 50 ms, about 5 s, returning the first request to the path that contains
     * the given text. The main looper is idled each round so queued callbacks can send their
     * requests. On timeout it fails and lists every request the server received.
     */
    String awaitRequest(String path, String containing) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String request : backend.requestsTo(path)) {
                if (request.contains(containing)) {
                    return request;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request to " + path + " with " + containing + " in " + backend.requests);
    }
}
