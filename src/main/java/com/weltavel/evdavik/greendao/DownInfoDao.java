/*
 * Maps DownInfo objects to rows of the DOWN_INFO table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity's fields into statement parameters 1 to 11, and
 * both readEntity forms read the same columns back from a cursor starting at an offset. The
 * nullable _id is the key: a row inserted without one gets its SQLite row id, which
 * updateKeyAfterInsert copies back into the entity. Column order in Properties, the CREATE
 * statement, both bindValues forms and both readEntity forms has to stay the same, because each
 * relies on position rather than name.
 */
package com.weltavel.evdavik.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weltavel.evdavik.bean.DownInfo;

import db2.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWN_INFO". The key is the SQLite row id ("_id"); packageName is not unique.
 */
public class DownInfoDao extends AbstractDao<DownInfo, Long> {

    /**
     * The SQL in createTable and dropTable spells out the same name rather than reading this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "DOWN_INFO";

    /**
     * Properties of entity DownInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: it equals the cursor offset used in
         * readEntity and is one less than the parameter index in bindValues. Only Id is flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SavePath = new Property(1, String.class, "savePath", false, "SAVE_PATH");
        public final static Property CountLength = new Property(2, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(3, long.class, "readLength", false, "READ_LENGTH");
        public final static Property ConnectonTime = new Property(4, int.class, "connectonTime", false, "CONNECTON_TIME");
        /**
         * Stored as a plain int; the column itself does not limit values to the DownState codes.
         */
        public final static Property StateInte = new Property(5, int.class, "stateInte", false, "STATE_INTE");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        public final static Property PackageName = new Property(7, String.class, "packageName", false, "PACKAGE_NAME");
        /**
         * Booleans have no SQLite type, so these three are stored as INTEGER 0 or 1.
         */
        public final static Property IsReportFinish = new Property(8, boolean.class, "isReportFinish", false, "IS_REPORT_FINISH");
        public final static Property IsReportOpen = new Property(9, boolean.class, "isReportOpen", false, "IS_REPORT_OPEN");
        public final static Property IsReportOpenComplete = new Property(10, boolean.class, "isReportOpenComplete", false, "IS_REPORT_OPEN_COMPLETE");
    }


    public DownInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds on a database that already has the table; with
        // false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes _id the SQLite row id, so inserting NULL gets the next
        // free id. Primitive fields get NOT NULL; the three text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SAVE_PATH\" TEXT," + // 1: savePath
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 2: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 3: readLength
                "\"CONNECTON_TIME\" INTEGER NOT NULL ," + // 4: connectonTime
                "\"STATE_INTE\" INTEGER NOT NULL ," + // 5: stateInte
                "\"URL\" TEXT," + // 6: url
                "\"PACKAGE_NAME\" TEXT," + // 7: packageName
                "\"IS_REPORT_FINISH\" INTEGER NOT NULL ," + // 8: isReportFinish
                "\"IS_REPORT_OPEN\" INTEGER NOT NULL ," + // 9: isReportOpen
                "\"IS_REPORT_OPEN_COMPLETE\" INTEGER NOT NULL );"); // 10: isReportOpenComplete
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes the drop succeed even when the table is absent.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"DOWN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DownInfo entity) {
        // Cleared first because null fields below are skipped, not bound: an unbound parameter
        // reads as NULL, whereas a value left from the previous entity would be written into this
        // row.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and so is inserted as NULL, which lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(2, savePath);
        }
        // Parameters are 1-based, one above the Property position: countLength is property 2 and
        // parameter 3.
        stmt.bindLong(3, entity.getCountLength());
        stmt.bindLong(4, entity.getReadLength());
        stmt.bindLong(5, entity.getConnectonTime());
        stmt.bindLong(6, entity.getStateInte());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
        // true becomes 1 and false 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(9, entity.getIsReportFinish() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsReportOpen() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsReportOpenComplete() ? 1L: 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DownInfo entity) {
        // The same binding for Android's own SQLiteStatement; any change must be made in both
        // overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(2, savePath);
        }
        stmt.bindLong(3, entity.getCountLength());
        stmt.bindLong(4, entity.getReadLength());
        stmt.bindLong(5, entity.getConnectonTime());
        stmt.bindLong(6, entity.getStateInte());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }
        stmt.bindLong(9, entity.getIsReportFinish() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsReportOpen() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsReportOpenComplete() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor; the key is column offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 to offset + 10. The arguments are
        // positional, so their order must match the DownInfo constructor.
        DownInfo entity = new DownInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // savePath
                cursor.getLong(offset + 2), // countLength
                cursor.getLong(offset + 3), // readLength
                cursor.getInt(offset + 4), // connectonTime
                cursor.getInt(offset + 5), // stateInte
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // packageName
                cursor.getShort(offset + 8) != 0, // isReportFinish
                cursor.getShort(offset + 9) != 0, // isReportOpen
                cursor.getShort(offset + 10) != 0 // isReportOpenComplete
        );
        // The NOT NULL columns are read without isNull checks; only id and the three text columns
        // can come back as null.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownInfo entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSavePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountLength(cursor.getLong(offset + 2));
        entity.setReadLength(cursor.getLong(offset + 3));
        entity.setConnectonTime(cursor.getInt(offset + 4));
        entity.setStateInte(cursor.getInt(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsReportFinish(cursor.getShort(offset + 8) != 0);
        entity.setIsReportOpen(cursor.getShort(offset + 9) != 0);
        entity.setIsReportOpenComplete(cursor.getShort(offset + 10) != 0);
    }

    @Override
    public Long updateKeyAfterInsert(DownInfo entity, long rowId) {
        // The new row id becomes the entity's id, so a later update finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownInfo entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownInfo entity) {
        // True once an id exists, whether the caller set it or an insert filled it in through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Declared updateable, so rows found by _id can be changed in place.
        return true;
    }

}
