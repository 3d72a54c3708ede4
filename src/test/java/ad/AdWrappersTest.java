/*
 * Drives the banner, interstitial, reward-video and native ad wrappers of several networks against
 * a local backend. Each test checks both what the wrapper's callback hears and the stat report
 * that reaches the ad server. Events are recorded as strings in the shared heard list through
 * Heard, the main looper runs queued work, and the exact strings are then asserted in order. The
 * wrappers' report builders are chained into one JSONArray that ReportManager uploads.
 * awaitStatBodies polls the backend for the stat posts, and assertUnusedQuota checks each entry
 * against its bean and request id.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.bean.AdConfig;
import ad.bean.InitProcessor;
import ad.bean.ReportManager;
import ad.channel.RewardVideoAdapter;
import ad.channel.TtBannerAd;
import ad.channel.TtNativeAd;
import ads.nga.NgaInsertAd;
import ads.nga.NgaVideoAd;
import app.ad.callback.AdEventListener;
import app.ad.callback.BannerAdCallback;
import app.ad.callback.InterstitialAdListener;
import app.ad.callback.gdt.GdtBannerAd;
import app.ad.callback.gdt.GdtInterstitialAd;
import app.ads.gdt.reward.GdtRewardAd;
import app.ads.mintegral.MtgBannerAd;
import app.ads.mintegral.MtgInterstitialAd;
import app.ads.mintegral.MtgRewardAd;
import app.config.AppConfig;
import backend.BackendServer;
import nativead.callback.NativeAd;
import nativead.callback.NativeAdListener;
import nativead.callback.NativeAdLoadListener;

/**
 * Each wrapper loads through its network's SDK stand-in (a network with no ad). No screen or ad
 * manager creates them in the tree, so the test plays the caller: it loads, hears the outcome, and
 * records each no-ad in the batch the wrapper builds for the ad server's stat report.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {

    /**
     * Local HTTP server that serves files from stubs/server/data and records every request, so the
     * tests can read back what the wrappers and ReportManager posted.
     */
    BackendServer backend;
    Activity activity;
    /**
     * Shared by every Heard and by ExpressAd.render, so events from different wrappers keep one
     * global order. JUnit creates a new test instance for each test method, so the list starts
     * empty in every test.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test and stopped in tearDown, so requests recorded by
        // one test never count in another.
        backend = new BackendServer(new File("stubs/server/data")).start();
        // setup() takes the activity through create, start and resume, so the wrappers are built
        // on a live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void bannersPassNoAdToListenerAndReportUnusedQuota() throws Exception {
        // Banner entries carry the session id, so it is renewed here and read back after the
        // upload to match every entry.
        ReportManager.getInstance().refreshSessionId();
        AdConfig.GdtBean gdtBean = bean(new AdConfig.GdtBean(), "banner1", "1010002", "1100001");
        AdConfig.TouTiaoBean ttBean = bean(new AdConfig.TouTiaoBean(), "banner1", "945001", "5001001");
        AdConfig.MtgBean mtgBean = bean(new AdConfig.MtgBean(), "banner1", "118690_206844", "118690");
        GdtBannerAd gdt = new GdtBannerAd(activity, gdtBean, new Heard("gdt"));
        TtBannerAd tt = new TtBannerAd(activity, ttBean, new Heard("tt"));
        MtgBannerAd mtg = new MtgBannerAd(activity, mtgBean, new Heard("mtg"));
        gdt.loadAd();
        tt.loadAd();
        mtg.loadAd();
        // Runs the work the wrappers posted to the main thread, so their callbacks have been
        // delivered before heard is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The order follows the load calls, and each network reports "no ad" with its own message
        // and code.
        assertEquals(Arrays.asList("gdt onAdError 没有广告 5004", "tt onAdError 没有广告 20001", "mtg onAdError no ad 0"), heard);
        assertNull(tt.getView());
        assertEquals(0, mtg.bannerView.refreshTime);
        // The nesting runs gdt's builder first, and each builder returns the array it was given
        // with its entry added. The batch therefore lists gdt, tt and mtg in the order that
        // assertUnusedQuota checks against the beans. The same 2 is passed to every builder.
        JSONArray batch = mtg.fillAdArray(tt.fillAdArray(gdt.fillAdArray(new JSONArray(), 2), 2), 2);
        // This upload is the single stat post that assertUnusedQuota waits for.
        ReportManager.getInstance().upload(batch.toString());
        assertUnusedQuota(ReportManager.getInstance().getSessionId(), gdtBean, ttBean, mtgBean);
    }

    @Test
    public void interstitialsPassNoAdToListenerAndReportUnusedQuota() throws Exception {
        // Interstitial entries carry the impression id, so that id is renewed.
        ReportManager.getInstance().refreshImpressionId();
        // The NGA app id is set and the initialised flag cleared, so NgaInsertAd has to initialise
        // the SDK itself; the assertTrue below checks that it did.
        InitProcessor.ngaAppId = "3000001";
        InitProcessor.ngaInitialized = false;
        AdConfig.GdtBean gdtBean = bean(new AdConfig.GdtBean(), "insert1", "1010003", "1100001");
        AdConfig.MtgBean mtgBean = bean(new AdConfig.MtgBean(), "insert1", "118690_206845", "118690");
        AdConfig.NgaBean ngaBean = bean(new AdConfig.NgaBean(), "insert1", "7000001", "3000001");
        GdtInterstitialAd gdt = new GdtInterstitialAd(activity, gdtBean, new Heard("gdt"));
        MtgInterstitialAd mtg = new MtgInterstitialAd(activity, mtgBean, new Heard("mtg"));
        // A Mintegral bean with an empty appId, so this wrapper cannot build its ad unit.
        MtgInterstitialAd mtgNoUnit = new MtgInterstitialAd(activity, bean(new AdConfig.MtgBean(), "insert1", "206845", ""), new Heard("mtg-no-unit"));
        NgaInsertAd nga = new NgaInsertAd(activity, ngaBean, new Heard("nga"));
        gdt.loadAd();
        mtg.loadAd();
        mtgNoUnit.loadAd();
        nga.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        // mtg-no-unit is heard first although it loads third, because its unit failure does not
        // wait on a network answer as the other no-ad results do.
        assertEquals(Arrays.asList("mtg-no-unit onAdError 广告位创建失败 -1", "gdt onAdError 没有广告 5004",
                "mtg onAdError no ad 0", "nga onAdError 没有广告 4001"), heard);
        assertTrue(InitProcessor.ngaInitialized);
        // The builder names differ by network but each one takes the batch and returns it. The
        // no-unit wrapper is left out, so the batch holds exactly the three beans.
        JSONArray batch = nga.appendReportJson(mtg.createAndPostJson(gdt.fillAdArray(new JSONArray(), 2), 2), 2);
        ReportManager.getInstance().upload(batch.toString());
        assertUnusedQuota(ReportManager.getInstance().getImpressionId(), gdtBean, mtgBean, ngaBean);
    }

    @Test
    public void rewardVideosPassNoAdToListenerAndReportUnusedQuota() throws Exception {
        // Reward-video entries carry the reward request id.
        ReportManager.getInstance().refreshRewardRequestId();
        AdConfig.GdtBean gdtBean = bean(new AdConfig.GdtBean(), "video1", "1010004", "1100001");
        AdConfig.TouTiaoBean ttBean = bean(new AdConfig.TouTiaoBean(), "video1", "945002", "5001001");
        AdConfig.MtgBean mtgBean = bean(new AdConfig.MtgBean(), "video1", "118690_206846", "118690");
        AdConfig.NgaBean ngaBean = bean(new AdConfig.NgaBean(), "video1", "7000002", "3000001");
        GdtRewardAd gdt = new GdtRewardAd(activity, gdtBean, new Heard("gdt"));
        RewardVideoAdapter tt = new RewardVideoAdapter(activity, ttBean, new Heard("tt"));
        MtgRewardAd mtg = new MtgRewardAd(activity, mtgBean, new Heard("mtg"));
        NgaVideoAd nga = new NgaVideoAd(activity, ngaBean, new Heard("nga"));
        gdt.load();
        tt.loadAd();
        mtg.load();
        nga.load();
        shadowOf(Looper.getMainLooper()).idle();

        // Reward wrappers report through onAdFailed with a single message string, and each network
        // formats its code into that message differently.
        assertEquals(Arrays.asList("gdt onAdFailed 没有广告--5004", "tt onAdFailed 没有广告20001",
                "mtg onAdFailed no ad", "nga onAdFailed 没有广告---4001"), heard);
        // After a no-ad load, no wrapper reports that it is ready to show.
        assertFalse(gdt.isReady() || tt.isReady() || mtg.isReady() || nga.isReady());
        JSONArray batch = nga.appendReportJson(mtg.createAndPostJson(tt.appendReport(gdt.createAndPostJson(new JSONArray(), 2), 2), 2), 2);
        ReportManager.getInstance().upload(batch.toString());
        assertUnusedQuota(ReportManager.getInstance().getRewardRequestId(), gdtBean, ttBean, mtgBean, ngaBean);
    }

    @Test
    public void mintegralSlotWithoutUnitAndFailedShowReachTheListener() {
        // Constructing the wrapper is enough: with an empty appId, the reward wrapper reports its
        // init failure without any load call.
        new MtgRewardAd(activity, bean(new AdConfig.MtgBean(), "video1", "206846", ""), new Heard("mtg-reward"));
        MtgInterstitialAd insert = new MtgInterstitialAd(activity, bean(new AdConfig.MtgBean(), "insert1", "118690_206845", "118690"), new Heard("mtg-insert"));
        // onShowFail is called directly, as the Mintegral SDK would call it, and the interstitial
        // passes the message on with code 0.
        insert.onShowFail("show fail");
        assertEquals(Arrays.asList("mtg-reward onAdFailed 广告id初始化失败", "mtg-insert onAdError show fail 0"), heard);
    }

    @Test
    public void nativeAdReportsItsOutcomeAndWrapsLoadedAdsThatForwardTheirEvents() throws Exception {
        AdConfig.TouTiaoBean ttBean = bean(new AdConfig.TouTiaoBean(), "native1", "945003", "5001001");
        TtNativeAd nativeAd = new TtNativeAd(activity, ttBean, 300, 200, 1, new Heard("native"));
        nativeAd.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("native onAdFailed 没有广告"), heard);
        // The native no-ad entry carries the click id.
        assertUnusedQuota(ReportManager.getInstance().getClickId(), ttBean);

        // A network that fills: each ad comes wrapped, used quota is reported, and the wrapper
        // forwards the ad's events to the listener bound to it.
        heard.clear();
        ExpressAd express = new ExpressAd();
        // Hands a one-ad list straight to the wrapper's TT load callback, as a filled load would.
        nativeAd.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>singletonList(express));
        // The backend now has two stat posts: the earlier no-ad report and a second one whose
        // entry marks the quota as both granted and used.
        JSONObject used = new JSONArray(awaitStatBodies(2).get(1)).getJSONObject(0);
        assertTrue(used.getBoolean("isQuota") && used.getBoolean("isUse"));
        // The load listener kept in mHlNativeAdListener is the Heard that stored the wrapped ads
        // in ready when onAdReady fired.
        NativeAd wrapped = ((Heard) nativeAd.mHlNativeAdListener).ready.get(0);
        // These calls should leave express.listener and express.dislike set, so the lines below
        // can fire events as the SDK would.
        wrapped.bindAdListener(new Heard("bound"));
        wrapped.bindDislike(activity);
        wrapped.render();
        View view = new View(activity);
        express.listener.onRenderSuccess(view, 300, 200);
        express.listener.onAdShow(view, 1);
        express.listener.onAdClicked(view, 1);
        express.listener.onRenderFail(view, "bad", 3);
        express.dislike.onSelected(0, "不感兴趣");
        express.dislike.onCancel();
        express.dislike.onRefuse();
        // "render" has no prefix because ExpressAd writes it straight to heard. Every later event
        // carries "bound", which shows the wrapper forwards events to the listener bound to it and
        // not to the load listener.
        assertEquals(Arrays.asList("native onAdReady 1", "render", "bound onRenderSuccess 300.0x200.0",
                "bound onAdShow 1", "bound onAdClicked 1", "bound onRenderFail bad 3",
                "bound onDislikeSelected 0 不感兴趣", "bound onDislikeCancel", "bound onDislikeRefuse"), heard);
    }

    /**
     * Fills the three ids that every wrapper and every report entry uses, and returns the same
     * bean so it can be built inline in constructor calls.
     */
    static <T extends AdConfig.BaseBean> T bean(T bean, String slotId, String adSlotId, String appId) {
        bean.slotId = slotId;
        bean.adSlotId = adSlotId;
        bean.appId = appId;
        return bean;
    }

    /** The ad server got one stat report: one unused entry per bean, in order, with the given request id. */
    void assertUnusedQuota(String reqId, AdConfig.BaseBean... beans) throws Exception {
        // Waits for exactly one stat post and parses its body as the entry array.
        JSONArray entries = new JSONArray(awaitStatBodies(1).get(0));
        // On a count mismatch, the message shows the whole entry list.
        assertEquals(entries.toString(), beans.length, entries.length());
        for (int i = 0; i < beans.length; i++) {
            JSONObject entry = entries.getJSONObject(i);
            // appId is the host app's own id, while adAppId is the network app id taken from the
            // bean.
            assertEquals(AppConfig.appId, entry.getString("appId"));
            assertEquals(beans[i].slotId, entry.getString("slotId"));
            assertEquals(beans[i].appId, entry.getString("adAppId"));
            assertEquals(beans[i].adSlotId, entry.getString("adSlotId"));
            // A no-ad load must leave both flags false: no quota was granted and no ad was used.
            assertFalse(entry.getBoolean("isQuota") || entry.getBoolean("isUse"));
            assertEquals(reqId, entry.getString("reqId"));
        }
    }

    /**
     * Polls every 50 ms for up to 100 passes, about 5 seconds, and rebuilds the list on each pass
     * from what the backend holds now. It stops as soon as count bodies are there. The final
     * assert lists every request when the count differs, including when extra posts arrived.
     */
    List<String> awaitStatBodies(int count) throws InterruptedException {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < 100 && bodies.size() < count; i++) {
            Thread.sleep(50);
            bodies.clear();
            for (String request : backend.requestsTo("/ssp/sdkReportStat")) {
                // Splitting on at most the first two spaces separates method and path from the
                // body, so spaces inside the JSON body stay intact.
                bodies.add(request.split(" ", 3)[2]);
            }
        }
        assertEquals(backend.requests.toString(), count, bodies.size());
        return bodies;
    }

    /** A loaded TT express ad, as a network with an ad would hand it over. */
    class ExpressAd implements TTNativeExpressAd {
        /**
         * Captured so the test can fire render, show, click and fail events on the wrapper's
         * listener.
         */
        ExpressAdInteractionListener listener;
        TTAdDislike.DislikeInteractionCallback dislike;

        public void setSlideIntervalTime(int intervalTime) {
        }

        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislike = callback;
        }

        /**
         * Written to heard with no prefix, so the event order shows render came before any
         * forwarded event.
         */
        public void render() {
            heard.add("render");
        }

        public void destroy() {
        }
    }

    /**
     * Implements every callback interface the wrappers accept, so one class can listen to any
     * wrapper. Each event is recorded as the listener's name, then the event, then its arguments.
     */
    class Heard implements BannerAdCallback, InterstitialAdListener, AdEventListener, NativeAdLoadListener, NativeAdListener {
        final String name;
        /**
         * Set by onAdReady(List), so the native test can reach the wrapped ads.
         */
        List<NativeAd> ready;

        Heard(String name) {
            this.name = name;
        }

        void add(String event) {
            heard.add(name + " " + event);
        }

        public void onAdReady() { add("onAdReady"); }
        public void onDisplayAd() { add("onDisplayAd"); }
        public void onClickAd() { add("onClickAd"); }
        public void onCloseAd() { add("onCloseAd"); }
        public void onAdStateChanged(int code) { add("onAdStateChanged " + code); }
        public void onAdStateUpdated(int code) { add("onAdStateUpdated " + code); }
        public void onAdError(String msg, int code) { add("onAdError " + msg + " " + code); }
        public void onAdStatus(int type) { add("onAdStatus " + type); }
        public void onAdClick() { add("onAdClick"); }
        public void onAdClose() { add("onAdClose"); }
        public void onAdFailed(String reason) { add("onAdFailed " + reason); }
        public void onAdShow() { add("onAdShow"); }
        public void onPlayEnd() { add("onPlayEnd"); }
        public void onFail() { add("onFail"); }
        public void onAdReady(List<NativeAd> ads) { ready = ads; add("onAdReady " + ads.size()); }
        public void onAdClicked(View view, int type) { add("onAdClicked " + type); }
        public void onAdShow(View view, int type) { add("onAdShow " + type); }
        public void onRenderFail(View view, String msg, int code) { add("onRenderFail " + msg + " " + code); }
        public void onRenderSuccess(View view, float width, float height) { add("onRenderSuccess " + width + "x" + height); }
        public void onDislikeSelected(int position, String value) { add("onDislikeSelected " + position + " " + value); }
        public void onDislikeCancel() { add("onDislikeCancel"); }
        public void onDislikeRefuse() { add("onDislikeRefuse"); }
    }
}
