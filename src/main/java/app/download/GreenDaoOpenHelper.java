package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltavel.evdavik.greendao.AppBeanDao;
import com.weltavel.evdavik.greendao.DownInfoDao;

import db2.DaoMaster;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class GreenDaoOpenHelper extends DaoMaster.DevOpenHelper {

    public GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs on each version change and hands only the AppBeanDao and DownInfoDao classes to
        // MigrationHelper.migrate, with a fresh MigrationCallback.
        MigrationHelper.migrate(db, new MigrationCallback(this), AppBeanDao.class, DownInfoDao.class);
    }
}
