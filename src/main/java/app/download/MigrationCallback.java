package app.download;

import e.g.b.a.a.a_2;

/**
 * Passed to the upgrade call in GreenDaoOpenHelper; the helper argument is not kept.
 */
public class MigrationCallback implements a_2.a_3 {
    public MigrationCallback(GreenDaoOpenHelper helper) {
    }
}
