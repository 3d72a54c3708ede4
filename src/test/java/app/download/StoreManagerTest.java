/*
 * Checks StoreManager's download store round trip: two DownInfo records are saved, one is found by
 * package name, its state is changed through updateDownInfo, and then the completed and full
 * queries are read back. The singleton is cleared first so getInstance builds its store for the
 * current test application.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The "store_db" rows of the app downloads: stored, found by package, updated, and queried by state. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

    @Test
    public void downInfoIsStoredFoundUpdatedAndQueriedByState() {
        StoreManager.instance = null; // a store of an earlier test's app is not this one's
        StoreManager store = StoreManager.getInstance();
        DownInfo first = new DownInfo("http://127.0.0.1:18080/store/apk/a.apk");
        first.setPackageName("com.example.a");
        DownInfo second = new DownInfo("http://127.0.0.1:18080/store/apk/b.apk");
        second.setPackageName("com.example.b");
        store.saveDownInfo(first);
        store.saveDownInfo(second);

        // The lookup is by package name, not by URL; an unknown package gives null.
        DownInfo found = store.findDownInfo("com.example.b");
        assertEquals("http://127.0.0.1:18080/store/apk/b.apk", found.getUrl());
        assertNull(store.findDownInfo("com.example.none"));

        // The update changes the stored record in place: afterwards only b is complete, and the
        // store still holds 2 records, not 3.
        found.setState(DownState.COMPLETE);
        store.updateDownInfo(found);
        List<DownInfo> completed = store.getCompletedDownInfos();
        assertEquals(1, completed.size());
        assertEquals("com.example.b", completed.get(0).getPackageName());
        assertEquals(2, store.getAllDownInfos().size());
    }
}
