/*
 * Starts three services directly under Robolectric and checks what each does on its own.
 * AppMonitorService shows a countdown label and reacts to a tap, EmptyService logs ticks while
 * bound, and the background service re-enables a saved Wi-Fi network on a network-state broadcast.
 * Timed work runs on real time, so waitTicks sleeps and then idles the main looper to run what was
 * posted meanwhile.
 */
package com.weltavel.evdavik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.weltavel.evdavik.utlis.wifitools.ReenableAllApsWhenNetworkStateChanged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.download.receiver.WifiStateReceiver;

/** The services nothing in the app starts, doing their work when the system or another app starts them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void monitorWindowCountsDownAndOpensInstallScreenOnTap() throws Exception {
        // Started with a packName extra, the label is visible at once and begins at 6 seconds.
        ServiceController<AppMonitorService> controller = Robolectric.buildService(AppMonitorService.class,
                new Intent().putExtra("packName", "com.example.preapp")).create().startCommand(0, 1);
        AppMonitorService service = controller.get();
        assertEquals(View.VISIBLE, service.tvLeft.getVisibility());
        assertEquals("已试玩:6秒", service.tvLeft.getText().toString());

        // Ticks come each second, so checks at 1.5 s and 2.5 s each fall between ticks and see 5,
        // then 4.
        waitTicks(1500);
        assertEquals("已试玩:5秒", service.tvLeft.getText().toString());
        waitTicks(1000);
        assertEquals("已试玩:4秒", service.tvLeft.getText().toString());

        // A tap hides the label and starts DownBussionAppActivity with FLAG_ACTIVITY_NEW_TASK,
        // which a start from a service context requires.
        service.tvLeft.performClick();
        assertEquals(View.GONE, service.tvLeft.getVisibility());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.weltavel.evdavik.activity.DownBussionAppActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After destroy, the label is still at 4 seconds 1.5 s later, so the countdown ends with
        // the service.
        controller.destroy();
        waitTicks(1500);
        assertEquals("已试玩:4秒", service.tvLeft.getText().toString());
    }

    @Test
    public void emptyServiceTicksOnlyWhileBound() throws Exception {
        // The service is bound only, never started.
        ServiceController<EmptyService> controller = Robolectric.buildService(EmptyService.class).create().bind();
        waitTicks(2500);
        int ticks = ShadowLog.getLogsForTag("EmptyService").size();
        // 2.5 s of binding yields at least 2 log lines under the tag.
        assertTrue(ticks >= 2);

        // After unbinding and destroying, a further 1.5 s adds no log line.
        controller.unbind().destroy();
        waitTicks(1500);
        assertEquals(ticks, ShadowLog.getLogsForTag("EmptyService").size());
    }

    @Test
    public void backgroundServiceReenablesNetworksWhileRunning() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifiManager = (WifiManager) app.getSystemService(WifiManager.class);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"home\"";
        // addNetwork returns the id that is later expected as the last enabled network.
        int netId = wifiManager.addNetwork(config);

        ServiceController<ReenableAllApsWhenNetworkStateChanged.BackgroundService> controller =
                Robolectric.buildService(ReenableAllApsWhenNetworkStateChanged.BackgroundService.class).create();
        ReenableAllApsWhenNetworkStateChanged.BackgroundService service = controller.get();
        assertFalse(service.wifiStateChanged);
        // Idling delivers the broadcast, which sets wifiStateChanged and enables the saved
        // network.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.wifiStateChanged);
        assertEquals(netId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);

        // Destroying the service leaves no WifiStateReceiver registered.
        controller.destroy();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof WifiStateReceiver));
    }

    /** Real time passes for the Rx interval, and the main looper runs what it posted. */
    private static void waitTicks(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
