/*
 * Maps AppBean objects to rows of the APP_BEAN SQLite table for greenDAO, keyed by the package
 * name string. The Properties constants, the CREATE TABLE column list, the bind indexes in both
 * bindValues overloads and the cursor offsets in readKey and both readEntity overloads all share
 * one column order. Column n is bound as parameter n+1 and read at offset + n. createTable and
 * dropTable are static schema helpers, while the instance methods are called by the AbstractDao
 * base class when it writes, reads and identifies entities.
 */
package com.weltavel.evdavik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weltavel.evdavik.bean.AppBean;

import db2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppBeanDao extends AbstractDao<AppBean, String> {

    public static final String TABLENAME = "APP_BEAN";

    /**
     * Properties of entity AppBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, whether it is the primary key
         * and its column name. The ordinal is the column's position in the table and in a cursor
         * row, so reordering these lines without matching changes to createTable, bindValues and
         * readEntity would read and write the wrong columns.
         */
        public final static Property AppId = new Property(0, String.class, "appId", false, "APP_ID");
        public final static Property AppVersionName = new Property(1, String.class, "appVersionName", false, "APP_VERSION_NAME");
        public final static Property DownCountDesc = new Property(2, String.class, "downCountDesc", false, "DOWN_COUNT_DESC");
        public final static Property Downurl = new Property(3, String.class, "downurl", false, "DOWNURL");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property Memo = new Property(6, String.class, "memo", false, "MEMO");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        /**
         * This is the only property flagged as primary key, so AppBean rows are identified by
         * packageName, not by appId.
         */
        public final static Property PackageName = new Property(8, String.class, "packageName", true, "PACKAGE_NAME");
        public final static Property SizeDesc = new Property(9, String.class, "sizeDesc", false, "SIZE_DESC");
        public final static Property Stars = new Property(10, String.class, "stars", false, "STARS");
        public final static Property SizeStr = new Property(11, String.class, "sizeStr", false, "SIZE_STR");
        public final static Property AliasName = new Property(12, String.class, "aliasName", false, "ALIAS_NAME");
        public final static Property DetailId = new Property(13, String.class, "detailId", false, "DETAIL_ID");
        /**
         * DOWNLOAD_TIME, VERSION_CODE and BUSINESS_TYPE are the three primitive columns; they are
         * declared NOT NULL and are bound and read without a null check.
         */
        public final static Property DownloadTime = new Property(14, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property VersionName = new Property(15, String.class, "versionName", false, "VERSION_NAME");
        public final static Property VersionCode = new Property(16, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property Download = new Property(17, String.class, "download", false, "DOWNLOAD");
        public final static Property SourceId = new Property(18, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property BusinessType = new Property(19, int.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property LargeIcon = new Property(20, String.class, "largeIcon", false, "LARGE_ICON");
    }


    /**
     * Passes the table configuration and the owning session to AbstractDao, which calls the
     * overrides below to bind, read and key entities.
     */
    public AppBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "APP_BEAN" (...),
        // so calling it on an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PACKAGE_NAME is TEXT PRIMARY KEY NOT NULL, so an insert whose entity has a null
        // packageName fails, and a second row with the same package name violates the key. All
        // other TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_BEAN\" (" + //
                "\"APP_ID\" TEXT," + // 0: appId
                "\"APP_VERSION_NAME\" TEXT," + // 1: appVersionName
                "\"DOWN_COUNT_DESC\" TEXT," + // 2: downCountDesc
                "\"DOWNURL\" TEXT," + // 3: downurl
                "\"ICON\" TEXT," + // 4: icon
                "\"INTRO\" TEXT," + // 5: intro
                "\"MEMO\" TEXT," + // 6: memo
                "\"NAME\" TEXT," + // 7: name
                "\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 8: packageName
                "\"SIZE_DESC\" TEXT," + // 9: sizeDesc
                "\"STARS\" TEXT," + // 10: stars
                "\"SIZE_STR\" TEXT," + // 11: sizeStr
                "\"ALIAS_NAME\" TEXT," + // 12: aliasName
                "\"DETAIL_ID\" TEXT," + // 13: detailId
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 14: downloadTime
                "\"VERSION_NAME\" TEXT," + // 15: versionName
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 16: versionCode
                "\"DOWNLOAD\" TEXT," + // 17: download
                "\"SOURCE_ID\" TEXT," + // 18: sourceId
                "\"BUSINESS_TYPE\" INTEGER NOT NULL ," + // 19: businessType
                "\"LARGE_ICON\" TEXT);"); // 20: largeIcon
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, SQLite reports an
        // error. Either way all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"APP_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 21 parameters of a prepared statement from the entity in column order. Parameters
     * are 1-based, so appId at ordinal 0 goes to parameter 1 and packageName at ordinal 8 goes to
     * parameter 9.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, AppBean entity) {
        // Clears values left from any earlier use of this statement. Without this, a field skipped
        // below because it is null could be written with another entity's value instead of as SQL
        // NULL.
        stmt.clearBindings();

        String appId = entity.getAppId();
        // Null strings are left unbound, which stores NULL; each String field below follows the
        // same pattern.
        if (appId != null) {
            stmt.bindString(1, appId);
        }

        String appVersionName = entity.getAppVersionName();
        if (appVersionName != null) {
            stmt.bindString(2, appVersionName);
        }

        String downCountDesc = entity.getDownCountDesc();
        if (downCountDesc != null) {
            stmt.bindString(3, downCountDesc);
        }

        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(4, downurl);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        // A null packageName leaves parameter 9 NULL, which the NOT NULL primary key rejects.
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(9, packageName);
        }

        String sizeDesc = entity.getSizeDesc();
        if (sizeDesc != null) {
            stmt.bindString(10, sizeDesc);
        }

        String stars = entity.getStars();
        if (stars != null) {
            stmt.bindString(11, stars);
        }

        String sizeStr = entity.getSizeStr();
        if (sizeStr != null) {
            stmt.bindString(12, sizeStr);
        }

        String aliasName = entity.getAliasName();
        if (aliasName != null) {
            stmt.bindString(13, aliasName);
        }

        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(14, detailId);
        }
        // Primitive values cannot be null, so they are always bound; an unset downloadTime is
        // stored as 0.
        stmt.bindLong(15, entity.getDownloadTime());

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(16, versionName);
        }
        stmt.bindLong(17, entity.getVersionCode());

        String download = entity.getDownload();
        if (download != null) {
            stmt.bindString(18, download);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(19, sourceId);
        }
        stmt.bindLong(20, entity.getBusinessType());

        String largeIcon = entity.getLargeIcon();
        if (largeIcon != null) {
            stmt.bindString(21, largeIcon);
        }
    }

    /**
     * Uses the same mapping as the DatabaseStatement overload but for Android's SQLiteStatement
     * type. The two overloads must be changed together, or writes through the two paths would
     * store different columns.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, AppBean entity) {
        stmt.clearBindings();

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }

        String appVersionName = entity.getAppVersionName();
        if (appVersionName != null) {
            stmt.bindString(2, appVersionName);
        }

        String downCountDesc = entity.getDownCountDesc();
        if (downCountDesc != null) {
            stmt.bindString(3, downCountDesc);
        }

        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(4, downurl);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(9, packageName);
        }

        String sizeDesc = entity.getSizeDesc();
        if (sizeDesc != null) {
            stmt.bindString(10, sizeDesc);
        }

        String stars = entity.getStars();
        if (stars != null) {
            stmt.bindString(11, stars);
        }

        String sizeStr = entity.getSizeStr();
        if (sizeStr != null) {
            stmt.bindString(12, sizeStr);
        }

        String aliasName = entity.getAliasName();
        if (aliasName != null) {
            stmt.bindString(13, aliasName);
        }

        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(14, detailId);
        }
        stmt.bindLong(15, entity.getDownloadTime());

        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(16, versionName);
        }
        stmt.bindLong(17, entity.getVersionCode());

        String download = entity.getDownload();
        if (download != null) {
            stmt.bindString(18, download);
        }

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(19, sourceId);
        }
        stmt.bindLong(20, entity.getBusinessType());

        String largeIcon = entity.getLargeIcon();
        if (largeIcon != null) {
            stmt.bindString(21, largeIcon);
        }
    }

    /**
     * Reads only the key column. offset is where this entity's columns start in the cursor row,
     * and packageName sits 8 columns in, so offset 0 reads column 8 and offset 21 reads column 29.
     * A NULL cell yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 8)? null : cursor.getString(offset + 8);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AppBean readEntity(Cursor cursor, int offset) {
        // Builds a new AppBean through its 21-argument constructor, passing arguments in column
        // order. Each String column maps a NULL cell to null explicitly, while the three integer
        // columns are read directly.
        AppBean entity = new AppBean( //
                cursor.isNull(offset + 0)? null : cursor.getString(offset + 0), // appId
                cursor.isNull(offset + 1)? null : cursor.getString(offset + 1), // appVersionName
                cursor.isNull(offset + 2)? null : cursor.getString(offset + 2), // downCountDesc
                cursor.isNull(offset + 3)? null : cursor.getString(offset + 3), // downurl
                cursor.isNull(offset + 4)? null : cursor.getString(offset + 4), // icon
                cursor.isNull(offset + 5)? null : cursor.getString(offset + 5), // intro
                cursor.isNull(offset + 6)? null : cursor.getString(offset + 6), // memo
                cursor.isNull(offset + 7)? null : cursor.getString(offset + 7), // name
                cursor.isNull(offset + 8)? null : cursor.getString(offset + 8), // packageName
                cursor.isNull(offset + 9)? null : cursor.getString(offset + 9), // sizeDesc
                cursor.isNull(offset + 10)? null : cursor.getString(offset + 10), // stars
                cursor.isNull(offset + 11)? null : cursor.getString(offset + 11), // sizeStr
                cursor.isNull(offset + 12)? null : cursor.getString(offset + 12), // aliasName
                cursor.isNull(offset + 13)? null : cursor.getString(offset + 13), // detailId
                cursor.getLong(offset + 14), // downloadTime
                cursor.isNull(offset + 15)? null : cursor.getString(offset + 15), // versionName
                cursor.getInt(offset + 16), // versionCode
                cursor.isNull(offset + 17)? null : cursor.getString(offset + 17), // download
                cursor.isNull(offset + 18)? null : cursor.getString(offset + 18), // sourceId
                cursor.getInt(offset + 19), // businessType
                cursor.isNull(offset + 20)? null : cursor.getString(offset + 20) // largeIcon
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AppBean entity, int offset) {
        // Overwrites every field of an existing instance from the cursor row, using the same
        // offsets as the constructing overload, so a reused object keeps nothing from its previous
        // row.
        entity.setAppId(cursor.isNull(offset + 0)? null : cursor.getString(offset + 0));
        entity.setAppVersionName(cursor.isNull(offset + 1)? null : cursor.getString(offset + 1));
        entity.setDownCountDesc(cursor.isNull(offset + 2)? null : cursor.getString(offset + 2));
        entity.setDownurl(cursor.isNull(offset + 3)? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4)? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5)? null : cursor.getString(offset + 5));
        entity.setMemo(cursor.isNull(offset + 6)? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7)? null : cursor.getString(offset + 7));
        entity.setPackageName(cursor.isNull(offset + 8)? null : cursor.getString(offset + 8));
        entity.setSizeDesc(cursor.isNull(offset + 9)? null : cursor.getString(offset + 9));
        entity.setStars(cursor.isNull(offset + 10)? null : cursor.getString(offset + 10));
        entity.setSizeStr(cursor.isNull(offset + 11)? null : cursor.getString(offset + 11));
        entity.setAliasName(cursor.isNull(offset + 12)? null : cursor.getString(offset + 12));
        entity.setDetailId(cursor.isNull(offset + 13)? null : cursor.getString(offset + 13));
        // getLong and getInt are called without an isNull check; the schema's NOT NULL keeps these
        // cells filled for rows written through this table definition.
        entity.setDownloadTime(cursor.getLong(offset + 14));
        entity.setVersionName(cursor.isNull(offset + 15)? null : cursor.getString(offset + 15));
        entity.setVersionCode(cursor.getInt(offset + 16));
        entity.setDownload(cursor.isNull(offset + 17)? null : cursor.getString(offset + 17));
        entity.setSourceId(cursor.isNull(offset + 18)? null : cursor.getString(offset + 18));
        entity.setBusinessType(cursor.getInt(offset + 19));
        entity.setLargeIcon(cursor.isNull(offset + 20)? null : cursor.getString(offset + 20));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String updateKeyAfterInsert(AppBean entity, long rowId) {
        // The key is the package name already set by the caller, so the SQLite rowId from the
        // insert is not used and the entity is left unchanged.
        return entity.getPackageName();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AppBean entity) {
        // Returns null for a null entity instead of failing; otherwise the key is the current
        // package name, which may itself be null.
        if (entity != null) {
            return entity.getPackageName();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AppBean entity) {
        // An entity counts as having a key only when its packageName is non-null.
        return entity.getPackageName() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update stored rows from entity changes, and final
        // keeps subclasses from turning that off.
        return true;
    }

}
