/*
 * Lets MigrationHelper drop and recreate every DaoMaster table during an upgrade, passing the
 * ifExists and ifNotExists flags through unchanged.
 */
package app.download;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import db2.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class MigrationCallback implements MigrationHelper.ReCreateAllTableListener {
    public MigrationCallback(GreenDaoOpenHelper helper) {
    }

    @Override
    public void onCreateAllTables(Database db, boolean ifNotExists) {
        DaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void onDropAllTables(Database db, boolean ifExists) {
        DaoMaster.dropAllTables(db, ifExists);
    }
}
