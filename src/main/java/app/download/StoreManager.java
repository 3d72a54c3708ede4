/*
 * Stores AppBean and DownInfo records in the "store_db" SQLite database through greenDAO. One
 * shared instance keeps a single GreenDaoOpenHelper. Each query or write opens the database from
 * that helper, wraps it in a fresh DaoMaster and session, and runs a single DAO call. Lookups by
 * package name return the first match or null, and the list methods return all rows or only those
 * whose state equals COMPLETE.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltavel.evdavik.EvdaVikApplication;
import com.weltavel.evdavik.bean.AppBean;
import com.weltavel.evdavik.bean.DownInfo;
import com.weltavel.evdavik.bean.DownState;
import com.weltavel.evdavik.greendao.AppBeanDao;
import com.weltavel.evdavik.greendao.DownInfoDao;

import db2.DaoMaster;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class StoreManager {
    /**
     * Opened with the database name "store_db" and no cursor factory. getReadableDatabase and
     * getWritableDatabase recreate it with the same arguments if it is null.
     */
    public GreenDaoOpenHelper dbHelper;
    public Context context;

    public static StoreManager instance;

    /**
     * Created lazily on first use. The constructor reads EvdaVikApplication.mContext, so that
     * must already be set.
     */
    public static StoreManager getInstance() {
        if (instance == null) {
            synchronized (StoreManager.class) {
                if (instance == null) {
                    instance = new StoreManager();
                }
            }
        }
        return instance;
    }

    public StoreManager() {
        context = EvdaVikApplication.mContext;
        dbHelper = new GreenDaoOpenHelper(context, "store_db", null);
    }


    /**
     * Queries by package name and returns the first row of the result list, or null when nothing
     * matches. With several matches, the result order decides which row comes back.
     */
    public AppBean findAppBean(String packageName) {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        QueryBuilder<AppBean> appBeanQueryBuilder = daoMaster.newSession().appBeanDao.queryBuilder();
        appBeanQueryBuilder.where(AppBeanDao.Properties.PackageName.eq(packageName));
        List<AppBean> appBeanList = appBeanQueryBuilder.list();
        if (appBeanList.isEmpty()) {
            return null;
        }
        return appBeanList.get(0);

    }

    public DownInfo findDownInfo(String packageName) {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        QueryBuilder<DownInfo> downInfoQueryBuilder = daoMaster.newSession().downInfoDao.queryBuilder();
        downInfoQueryBuilder.where(DownInfoDao.Properties.PackageName.eq(packageName));
        List<DownInfo> downInfoList = downInfoQueryBuilder.list();
        if (downInfoList.isEmpty()) {
            return null;
        }
        return downInfoList.get(0);

    }

    public List<DownInfo> getAllDownInfos() {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        QueryBuilder<DownInfo> downInfoQueryBuilder = daoMaster.newSession().downInfoDao.queryBuilder();
        return downInfoQueryBuilder.list();
    }

    /**
     * Compares the stored state integer with DownState.COMPLETE.getState(), so only completed
     * downloads are returned, possibly as an empty list.
     */
    public List<DownInfo> getCompletedDownInfos() {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        QueryBuilder<DownInfo> downInfoQueryBuilder = daoMaster.newSession().downInfoDao.queryBuilder();
        downInfoQueryBuilder.where(DownInfoDao.Properties.StateInte.eq(DownState.COMPLETE.getState()));
        return downInfoQueryBuilder.list();
    }

    /**
     * insertOrReplace overwrites a row with the same key. The returned row id decides the result,
     * and any id of zero or less reports false.
     */
    public boolean saveAppBean(AppBean appBean) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        long result = daoMaster.newSession().appBeanDao.insertOrReplace(appBean);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the whole list in one transaction, replacing rows with matching keys.
     */
    public void saveAppBeans(List<AppBean> appBeanList) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        AppBeanDao appBeanDao = daoMaster.newSession().appBeanDao;
        appBeanDao.insertOrReplaceInTx(appBeanList);
    }

    /**
     * Uses plain insert, unlike saveAppBean. DownloadTask.startDownload calls it only after
     * findDownInfo found no usable record, and changes to an existing record go through
     * updateDownInfo.
     */
    public boolean saveDownInfo(DownInfo downInfo) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        long result = daoMaster.newSession().downInfoDao.insert(downInfo);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts the whole list in one transaction, without replacing existing rows.
     */
    public void saveDownInfos(List<DownInfo> downInfoList) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DownInfoDao downInfoDao = daoMaster.newSession().downInfoDao;
        downInfoDao.insertInTx(downInfoList);
    }

    /**
     * Updates the row matched by the record's key.
     */
    public void updateDownInfo(DownInfo downInfo) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoMaster.newSession().downInfoDao.update(downInfo);
    }

    public final SQLiteDatabase getReadableDatabase() {
        if (dbHelper == null) {
            dbHelper = new GreenDaoOpenHelper(context, "store_db", null);
        }
        return dbHelper.getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDatabase() {
        if (dbHelper == null) {
            dbHelper = new GreenDaoOpenHelper(context, "store_db", null);
        }
        return dbHelper.getWritableDatabase();
    }
}
