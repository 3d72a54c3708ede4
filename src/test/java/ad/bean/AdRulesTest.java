/*
 * Checks ad rules held in ReportManager, AdConfig and AdRequestHelper against a local backend.
 * Each id refresh must renew only its own id, and a step report must post the bean's ids with the
 * current click id. Display channels must be the ones that have a slot id, in priority order.
 * Channels count as available or not depending on the init status and the stored fail count.
 * Reports and init requests run off the test thread, so the checks poll or sleep before they
 * assert.
 */
package ad.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.config.AppConfig;
import app.config.SdkHelper;
import app.log.AdRequestHelper;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(new File("stubs/server/data")).start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachRefreshRenewsOnlyItsIdAndStepReportsCarryTheBeanAndId() throws Exception {
        ReportManager reports = ReportManager.getInstance();
        reports.refreshSessionId();
        reports.refreshImpressionId();
        reports.refreshClickId();
        reports.refreshRequestId();
        reports.refreshRewardRequestId();
        List<String> before = ids(reports);
        reports.refreshClickId();
        List<String> after = ids(reports);
        // Only the click id changes. With that slot patched, the lists must match, and all five
        // ids must be distinct.
        assertNotEquals(before.get(2), after.get(2));
        before.set(2, after.get(2));
        assertEquals(before, after);
        assertEquals(5, new HashSet<>(after).size());

        AdConfig.MtgBean bean = new AdConfig.MtgBean();
        bean.slotId = "banner1";
        bean.adSlotId = "118690_206844";
        bean.appId = "118690";
        // A report without a bean must post nothing: the count check below proves that only the
        // bean's report reached /ssp/sdkReport.
        reports.report(null, "report", "imp", reports.getClickId());
        reports.upload("");
        reports.report(bean, "report", "click", reports.getClickId());
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(50);
            sent = sspReports();
        }
        // An extra wait, so that a late second post would still show up in the count.
        Thread.sleep(200);
        assertEquals(sspReports().toString(), 1, sspReports().size());
        JSONObject step = new JSONObject(sent.get(0).split(" ", 3)[2]);
        assertEquals(AppConfig.appId, step.getString("appId"));
        assertEquals("banner1", step.getString("slotId"));
        assertEquals("118690", step.getString("adAppId"));
        assertEquals("118690_206844", step.getString("adSlotId"));
        assertEquals("report", step.getString("stepName"));
        assertEquals("click", step.getString("report"));
        assertEquals(reports.getClickId(), step.getString("reqId"));
    }

    @Test
    public void displayChannelsAreUsableOnesByPriority() {
        AdConfig config = new AdConfig();
        // GDT has priority 2, TT and MTG 0, and NGA 1 with an empty slot id. NGA is dropped for
        // its empty slot, and the rest come out by rising priority, with TT ahead of MTG at the
        // tie.
        config.mGdtBean = channel(new AdConfig.GdtBean(), "1010002", 2);
        config.touTiaoBean = channel(new AdConfig.TouTiaoBean(), "945001", 0);
        config.mMtgBean = channel(new AdConfig.MtgBean(), "118690_206844", 0);
        config.mNgaBean = channel(new AdConfig.NgaBean(), "", 1);
        assertEquals(Arrays.asList(config.touTiaoBean, config.mMtgBean, config.mGdtBean), config.getDisplayChannels());

        // Raising GDT to priority 3 drops it from the list, removing MTG drops MTG, and giving NGA
        // a slot id brings it in at priority 1.
        config.mGdtBean.priority = 3;
        config.mMtgBean = null;
        config.mNgaBean.adSlotId = "7000001";
        assertEquals(Arrays.asList(config.touTiaoBean, config.mNgaBean), config.getDisplayChannels());
    }

    @Test
    public void channelsStayAvailableUntilThreeFailedInitsAndAFailedInitRetriesOnce() throws Exception {
        // Waits while initStatus is still 1 from the config request sent at startup, so the value
        // set by hand below is not overwritten.
        awaitInitStatusOtherThan(1); // the config request the app sent at start
        InitState.initStatus = 2;
        assertTrue(AdRequestHelper.isChannelAvailable());
        InitState.initStatus = 1;
        // With initStatus 1, channels stay available at 2 stored failures and stop being available
        // at 3.
        SdkHelper.getPreferences().edit().putInt("failTimes", 2).commit();
        assertTrue(AdRequestHelper.isChannelAvailable());
        SdkHelper.getPreferences().edit().putInt("failTimes", 3).commit();
        assertFalse(AdRequestHelper.isChannelAvailable());

        // After a failed init the cached config answers, and the init is retried once.
        SdkHelper.getPreferences().edit().putString("result", "{\"status\":0,\"data\":{\"banner\":"
                + "[{\"adFrom\":\"sdk_csj\",\"slotId\":\"banner1\",\"adSlotId\":\"945001\",\"adAppId\":\"5001001\"}]}}").commit();
        // initStatus 3 is the failed-init state. The cached "result" config still answers
        // getAdBean, returning null for an empty slot id. isChannelAvailable returns false and
        // starts one re-init, which then ends at status 2.
        InitState.initStatus = 3;
        InitState.initVersion = 1;
        assertNull(AdRequestHelper.getAdBean(""));
        assertEquals("945001", AdRequestHelper.getAdBean("banner1").touTiaoBean.adSlotId);
        assertFalse(AdRequestHelper.isChannelAvailable());
        awaitInitStatusOtherThan(3);
        assertEquals(2, InitState.initStatus);
        assertTrue(AdRequestHelper.isChannelAvailable());

        // Counts the config requests made so far, so that a second failure can be shown to send
        // none.
        int requests = backend.requestsTo("/ssp/sdkAppDetail").size();
        InitState.initStatus = 3;
        // After the one retry has been used, status 3 counts as available, sends no new request
        // and leaves the status unchanged.
        assertTrue(AdRequestHelper.isChannelAvailable());
        Thread.sleep(300);
        assertEquals(3, InitState.initStatus);
        assertEquals(requests, backend.requestsTo("/ssp/sdkAppDetail").size());
    }

    static void awaitInitStatusOtherThan(int status) throws InterruptedException {
        // Gives up after about 5 seconds without failing; the caller's asserts catch a status that
        // never changed.
        for (int i = 0; i < 100 && InitState.initStatus == status; i++) {
            Thread.sleep(50);
        }
    }

    static List<String> ids(ReportManager reports) {
        return new ArrayList<>(Arrays.asList(reports.getSessionId(), reports.getImpressionId(), reports.getClickId(),
                reports.getRequestId(), reports.getRewardRequestId()));
    }

    static <T extends AdConfig.BaseBean> T channel(T bean, String adSlotId, int priority) {
        bean.adSlotId = adSlotId;
        bean.priority = priority;
        return bean;
    }

    List<String> sspReports() {
        List<String> found = new ArrayList<>();
        for (String request : backend.requestsTo("/ssp/sdkReport")) {
            // The trailing space keeps /ssp/sdkReportStat posts out, and the POST prefix keeps
            // other methods out.
            if (request.startsWith("POST /ssp/sdkReport ")) {
                found.add(request);
            }
        }
        return found;
    }
}
