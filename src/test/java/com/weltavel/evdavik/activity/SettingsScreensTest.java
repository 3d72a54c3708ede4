/*
 * Checks the settings, download-preference, about, log and QR screens by opening each with open(),
 * clicking its views and then reading back started intents, shared preferences, the clipboard,
 * toasts and recorded analytics events. Controllers are tracked in screens so tearDown can destroy
 * them, and the static EvdaVikApplication.versionInfo is reset there because one test sets it and
 * the QR screens read it. Work that finishes later, such as the about icon or the log text, is
 * awaited with settle(), which both advances the main looper and sleeps real time.
 */
package com.weltavel.evdavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.halo.huanji.R;
import com.umeng.analytics.MobclickAgent;
import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.bean.VersionBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.FileLogger;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open() is kept here so tearDown can take it through pause, stop
     * and destroy.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // versionInfo is static and outlives the test, so it is cleared to keep a later QR test
        // from seeing it.
        EvdaVikApplication.versionInfo = null;
    }

    <T extends Activity> T open(Class<T> screen) {
        // buildActivity with no intent, then setup() for create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.add(controller);
        return controller.get();
    }

    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Each round moves the main looper clock 25 ms and sleeps 25 ms of real time, so
            // posted work and background threads both progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    static String startedScreen(Activity from) {
        // Pops the next started intent, so repeated calls check successive launches in order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingRowsOpenTheirScreensWithTheirEvents() {
        SettingActivity settings = open(SettingActivity.class);
        // Events left from opening the screen are cleared so only the four clicks are counted.
        MobclickAgent.events.clear();
        settings.downloadScanLayout.performClick();
        assertEquals(DownScanActivity.class.getName(), startedScreen(settings));
        settings.download.performClick();
        assertEquals(DownBussionAppActivity.class.getName(), startedScreen(settings));
        settings.manager.performClick();
        assertEquals(DownLoadManagerActivity.class.getName(), startedScreen(settings));
        settings.aboutLayout.performClick();
        assertEquals(AboutActivity.class.getName(), startedScreen(settings));
        // One event per row click, recorded in click order.
        assertEquals(Arrays.asList("downReplaceTag", "apkInstallTag", "downSettingTag", "aboutTag"),
                MobclickAgent.events);
    }

    @Test
    public void downloadSwitchesShowTheirPreferencesAndSaveChanges() {
        DownLoadManagerActivity first = open(DownLoadManagerActivity.class);
        // Fresh defaults: three switches on and the update-over-Wi-Fi switch off.
        assertTrue(first.wifiOpenSwitch.isChecked());
        assertTrue(first.downloadSwitch.isChecked());
        assertFalse(first.wifiUpdateSwitch.isChecked());
        assertTrue(first.deleteSwitch.isChecked());

        first.wifiOpenSwitch.performClick();
        first.downloadSwitch.performClick();
        first.wifiUpdateSwitch.performClick();
        first.deleteSwitch.performClick();
        // The preferences file is named after the package; each default passed below is the
        // opposite of the expected value, so a missing key fails.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("wifiOpenTag", true));
        assertFalse(prefs.getBoolean("downFinishTag", true));
        assertTrue(prefs.getBoolean("wifiUpdateTag", false));
        assertFalse(prefs.getBoolean("downDeleteTag", true));

        // A second instance reads back the saved values, so all four switches show the flipped
        // state.
        DownLoadManagerActivity again = open(DownLoadManagerActivity.class);
        assertEquals(Arrays.asList(false, false, true, false), Arrays.asList(again.wifiOpenSwitch.isChecked(),
                again.downloadSwitch.isChecked(), again.wifiUpdateSwitch.isChecked(), again.deleteSwitch.isChecked()));
    }

    @Test
    public void aboutShowsIconAndVersionOpensTermsAndCopiesSupportId() throws Exception {
        AboutActivity about = open(AboutActivity.class);
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        ImageView icon = about.findViewById(R.id.img_app);
        // Up to 100 settle rounds, about five seconds, for the icon to load off the main thread.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            settle(1);
        }
        assertNotNull(icon.getDrawable());

        about.findViewById(R.id.relative_private).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(TermServiceActivity.class.getName(), privacy.getComponent().getClassName());
        // Both terms rows open the same screen and differ only by the type extra.
        assertEquals("1", privacy.getStringExtra("type"));
        about.findViewById(R.id.relative_protocol).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(TermServiceActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("2", agreement.getStringExtra("type"));

        // The support row copies an id to the clipboard and confirms it with a toast.
        about.findViewById(R.id.relative).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_support", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logScreenShowsTheTransferLogScrolledToTheEnd() throws Exception {
        // Storage permission is granted before writing so the 80 appended lines reach the log the
        // screen reads.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StringBuilder written = new StringBuilder();
        for (int i = 1; i <= 80; i++) {
            FileLogger.appendLog("发送 IMG_" + i + ".jpg 成功");
            written.append("发送 IMG_").append(i).append(".jpg 成功\n");
        }
        LogCheckActivity log = open(LogCheckActivity.class);
        // Waits until the log text appears, then four more rounds so the scroll to the end can
        // run.
        for (int i = 0; i < 100 && log.tv_log.getText().length() == 0; i++) {
            settle(1);
        }
        settle(4);
        assertEquals(written.toString(), log.tv_log.getText().toString());
        assertTrue(log.scrollView.getScrollY() > 0);
        // Scrolled to the end means the scroll offset equals the text height minus the visible
        // height.
        assertEquals(log.tv_log.getHeight() - log.scrollView.getHeight(), log.scrollView.getScrollY());
    }

    @Test
    public void qrScreensShowTheDownloadLinkAndStayUpWithoutVersionInfo() throws Exception {
        EvdaVikApplication.versionInfo = null;
        DownScanActivity noInfo = open(DownScanActivity.class);
        // With no version info, neither QR screen sets a drawable, yet both stay open.
        assertNull(noInfo.qrCodeView.getDrawable());
        ImageShowActivity tutorialNoInfo = open(ImageShowActivity.class);
        assertNull(tutorialNoInfo.qrCodeView.getDrawable());

        VersionBean info = new VersionBean();
        info.setDownload("http://127.0.0.1:18080/store/apk/huanji-1.1.0.apk");
        EvdaVikApplication.versionInfo = info;
        // Decoding the rendered QR must give back the download link exactly.
        assertEquals(info.getDownload(), decode(open(DownScanActivity.class).qrCodeView));
        assertEquals(info.getDownload(), decode(open(ImageShowActivity.class).qrCodeView));
    }

    static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the bitmap into an ARGB array, one int per pixel, row by row with the width as
        // stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Luminance from those pixels is binarized, and the QR reader returns the encoded text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
