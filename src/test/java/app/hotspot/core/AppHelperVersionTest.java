/*
 * Checks that AppHelper.compareVersions compares dot-separated parts as numbers and returns 1 or
 * -1: 1.10 beats 1.9, an extra trailing part wins, and v2.0 still beats 1.9.9.
 */
package app.hotspot.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelperVersionTest {

    @Test
    public void versionsCompareNumericallyPartByPart() {
        assertEquals(1, AppHelper.compareVersions("1.10", "1.9"));
        assertEquals(-1, AppHelper.compareVersions("0.9.12", "1.0.0"));
        assertEquals(1, AppHelper.compareVersions("1.0.0.1", "1.0.0"));
        assertEquals(1, AppHelper.compareVersions("v2.0", "1.9.9"));
    }
}
