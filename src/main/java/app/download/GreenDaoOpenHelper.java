package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltavel.evdavik.greendao.AppBeanDao;
import com.weltavel.evdavik.greendao.DownInfoDao;

import db2.DaoMaster;

import e.g.b.a.a.a_2;

public class GreenDaoOpenHelper extends DaoMaster.DevOpenHelper {

    public GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void a(i.a.a.a.a_2 db, int oldVersion, int newVersion) {
        // Runs on each version change and hands only the AppBeanDao and DownInfoDao classes to
        // a_2.a, with a fresh MigrationCallback.
        a_2.a(db, new MigrationCallback(this), AppBeanDao.class, DownInfoDao.class);
    }
}
