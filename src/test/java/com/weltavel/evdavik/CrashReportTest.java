/*
 * Checks the application's uncaught-exception path end to end. A BackendServer starts once for the
 * class. The test clears today's crash log and the Umeng crash and event lists, then swaps in a
 * recording previous handler. It throws from a fresh thread and checks four things: what the
 * recorder saw when it ran, the saved log text, the Umeng entry, and the single error report
 * posted to /store/adderrorlog.
 */
package com.weltavel.evdavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(new File("stubs/server/data")).start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void uncaughtExceptionLeavesCrashLogAndErrorReportThenPassesItOn() throws Exception {
        EvdaVikApplication app = (EvdaVikApplication) RuntimeEnvironment.getApplication();
        // The Application is itself the default handler, which is what routes the thread's
        // exception into it.
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
        // Same day-stamped name the handler writes. Deleting it first means log.isFile() inside
        // the recorder can only be true if this crash wrote it.
        File log = new File(AppConstants.logDir + "crash-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        log.delete();
        UMCrash.logs.clear();
        MobclickAgent.events.clear();
        List<String> passedOn = Collections.synchronizedList(new ArrayList<String>());
        // The previous handler (on a phone it ends the process) must see the crash already saved, handed
        // to Umeng and sent as an error report.
        app.defaultExceptionHandler = (t, e) -> passedOn.add(e.getMessage() + " log:" + log.isFile() + " umeng:" + UMCrash.logs.size()
                + " reported:" + MobclickAgent.events.get(0).startsWith("reportlog "));

        // Throwing on its own thread keeps the exception away from JUnit. join returns only after
        // the whole handler chain, recorder included, has run.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        // A single entry means the previous handler ran exactly once. Its flags show the log, one
        // Umeng record and a reportlog event all existed before it was called.
        assertEquals(Collections.singletonList("boom log:true umeng:1 reported:true"), passedOn);
        String saved = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("java.lang.IllegalStateException: boom"));
        assertEquals("UmengException: java.lang.IllegalStateException: boom", UMCrash.logs.get(0));

        List<String> reports = backend.requestsTo("/store/adderrorlog");
        // The upload happens asynchronously. This polls up to 100 times at 50 ms, idling the main
        // looper each round so posted callbacks run.
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            reports = backend.requestsTo("/store/adderrorlog");
        }
        assertEquals(1, reports.size());
        // Everything after the first two spaces of a recorded request is parsed as the JSON body.
        // The split limit of 3 keeps spaces inside that body intact.
        JSONObject report = new JSONObject(reports.get(0).split(" ", 3)[2]);
        assertEquals("崩溃信息", report.getString("packageName"));
        assertEquals("0", report.getString("userId"));
        String msg = report.getString("reportMsg");
        String osId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // reportMsg is a colon-joined run of key=value fields. Only its start and end are checked,
        // because the time field in between changes on every run.
        assertTrue(msg, msg.startsWith("userId=0:mneid=:osId=" + osId + ":time="));
        assertTrue(msg, msg.endsWith(":" + Build.BRAND + Build.MODEL
                + ":status=uncaughtException=:packName=崩溃信息:errorMsg=java.lang.IllegalStateException: boom"));
    }
}
