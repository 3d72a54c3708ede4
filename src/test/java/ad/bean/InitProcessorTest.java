/*
 * Checks with Robolectric how the ad config returned by the init request becomes the static
 * AdManager.map, how InitProcessor's callbacks count failed inits in the SdkHelper preferences,
 * and how SplashAdView reports an error when no usable config exists.
 * InitProcessor.parseInitResult takes the JSON, onSuccess and onError set InitState.initStatus and
 * the "failTimes" and "result" preference keys, and SplashAdView reads the same map, status and
 * preferences. All of this state is static or stored, so setUp first waits for the application's
 * own init to settle and then clears the preferences and mtgExtend.
 */
package ad.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager;
import app.ad.AdCallback;
import app.config.SdkHelper;
import repackaged.ads.splash.SplashAdView;

/** The ad config rules the splash rests on: parsing into AdManager.map, the fail count, no config. */
@RunWith(RobolectricTestRunner.class)
public class InitProcessorTest {

    /**
     * Two splash entries, a gdt one and an mtg one that carries an extendStr, and one csj banner
     * entry; the tests expect each entry's priority to be its index in its array.
     */
    static final String CONFIG = "{\"status\":0,\"data\":{"
            + "\"splash\":[{\"adFrom\":\"sdk_gdt\",\"slotId\":\"S\",\"adSlotId\":\"g1\",\"adAppId\":\"ga\"},"
            + "{\"adFrom\":\"sdk_mtg\",\"slotId\":\"S2\",\"adSlotId\":\"m1\",\"adAppId\":\"ma\",\"extendStr\":\"mkey\"}],"
            + "\"banner\":[{\"adFrom\":\"sdk_csj\",\"slotId\":\"B\",\"adSlotId\":\"t1\",\"adAppId\":\"ta\"}]}}";

    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // the Application's own init request (no server here) must end before the test runs
        for (int i = 0; i < 100 && InitState.initStatus == 1; i++) {
            // Polls at most 100 times at 50 ms, so it waits up to 5 s while initStatus is 1,
            // meaning a request is still running.
            Thread.sleep(50);
        }
        prefs = SdkHelper.getPreferences();
        // Clears failTimes and any cached result, so one test's counts and cached config never
        // reach the next test.
        prefs.edit().clear().commit();
        // mtgExtend is static and is only set by parsing, so it is reset to make the assertion in
        // the parsing test meaningful.
        InitProcessor.mtgExtend = "";
    }

    @Test
    public void parsesChannelsPerSlotWithPriorityByIndex() throws Exception {
        // A stale entry, to show that parsing replaces the map instead of merging into it.
        AdManager.map.put("old", new AdConfig());
        InitProcessor.parseInitResult(new JSONObject(CONFIG));
        // The assertions come after the main looper is idled, so any work that parseInitResult
        // posts there has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.map.containsKey("old"));
        AdConfig splash = AdManager.map.get("S");
        // Both splash slot ids point to one shared AdConfig, and it holds every channel of that ad
        // type.
        assertSame(splash, AdManager.map.get("S2"));
        assertEquals("g1", splash.mGdtBean.adSlotId);
        assertEquals(0, splash.mGdtBean.priority);
        // Channel codes as asserted: sdk_gdt gives 2, sdk_mtg gives 1 and sdk_csj gives 3.
        assertEquals(2, splash.mGdtBean.channel);
        assertEquals("m1", splash.mMtgBean.adSlotId);
        assertEquals(1, splash.mMtgBean.priority);
        assertEquals(1, splash.mMtgBean.channel);
        assertEquals("mkey", InitProcessor.mtgExtend);
        // getDisplayChannels returns both channels in priority order, so gdt, with priority 0,
        // comes first.
        assertEquals(2, splash.getDisplayChannels().size());
        assertSame(splash.mGdtBean, splash.getDisplayChannels().get(0));
        AdConfig banner = AdManager.map.get("B");
        assertEquals("t1", banner.touTiaoBean.adSlotId);
        assertEquals(3, banner.touTiaoBean.channel);
        // A channel the banner lacks still has a bean, with an empty adSlotId rather than null.
        assertEquals("", banner.mGdtBean.adSlotId);
    }

    @Test
    public void failuresCountUpAndSuccessClearsThem() {
        InitProcessor processor = new InitProcessor("app");
        // An HTTP 500 counts as a failure: failTimes goes to 1 and initStatus to 3.
        processor.onSuccess(500, "");
        assertEquals(1, prefs.getInt("failTimes", 0));
        assertEquals(3, InitState.initStatus);
        // A body with status 1 and an onError with code -2 each add one, bringing the count to 3.
        processor.onSuccess(200, "{\"status\":1}");
        processor.onError(-2, "refused");
        assertEquals(3, prefs.getInt("failTimes", 0));
        // An onError with code -1 leaves the count unchanged.
        processor.onError(-1, "没有网络连接");
        assertEquals(3, prefs.getInt("failTimes", 0));

        // A good config removes the failTimes key, sets initStatus to 2 and stores the raw
        // response under "result".
        processor.onSuccess(200, CONFIG);
        assertFalse(prefs.contains("failTimes"));
        assertEquals(2, InitState.initStatus);
        assertTrue(prefs.getString("result", "").contains("\"slotId\":\"S\""));
    }

    @Test
    public void splashGoesOnWithoutConfig() {
        // Records the code of each onAdError in call order for the final check.
        final List<Integer> errors = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            public void onAdError(String errMsg, int code) { errors.add(code); }
            public void onAdSkip() { }
            public void onCloseAd() { }
            public void onClickAd() { }
            public void onDisplayAd() { }
        };
        // init still running, nothing cached
        InitState.initStatus = 1;
        AdManager.map.clear();
        // While init is still running and the map is empty, the splash reports -1.
        new SplashAdView(null, "S", null, callback).loadAndShow();
        // three failed inits: the cached config is not used
        prefs.edit().putString("result", CONFIG).putInt("failTimes", 3).commit();
        // The cached result is ignored once failTimes is 3, so the map stays empty and -1 is
        // reported again.
        new SplashAdView(null, "S", null, callback).loadAndShow();
        assertNull(AdManager.map.get("S"));
        // a slot whose only channel has no splash (MTG)
        prefs.edit().putInt("failTimes", 0).putString("result", "{\"status\":0,\"data\":{\"video\":"
                + "[{\"adFrom\":\"sdk_mtg\",\"slotId\":\"V\",\"adSlotId\":\"v1\"}]}}").commit();
        // Slot V has only an mtg channel, and that case reports -2 instead of -1.
        new SplashAdView(null, "V", null, callback).loadAndShow();
        assertEquals(java.util.Arrays.asList(-1, -1, -2), errors);
    }
}
