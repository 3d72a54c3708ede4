package app.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for a system content provider (contacts, call log, SMS, media, calendar): an
 * in-memory SQLite database whose table is the URI's last path segment (the authority when the
 * path is empty), so selections and sort orders run as on the phone. Inserting into a table
 * that was not declared creates it (an _id key plus a column per inserted key), and querying
 * one that does not exist yet gives no rows.
 */
public class TableProvider extends ContentProvider {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static TableProvider register(String authority) {
        return Robolectric.setupContentProvider(TableProvider.class, authority);
    }

    public TableProvider table(String name, String columns) {
        db.execSQL("CREATE TABLE " + name + " (" + columns + ")");
        return this;
    }

    public TableProvider row(String table, Object... values) {
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < values.length; i++) {
            marks.append(",?");
        }
        db.execSQL("INSERT INTO " + table + " VALUES (" + marks + ")", values);
        return this;
    }

    /** A table's rows in insertion order (values read back as text); none if it does not exist. */
    public List<ContentValues> rows(String table) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = query(Uri.parse("content://" + table), null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().isEmpty() ? uri.getAuthority() : uri.getLastPathSegment();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        try {
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException missingTableOrColumn) {
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (_id INTEGER PRIMARY KEY)");
        for (String column : values.keySet()) {
            try {
                db.execSQL("ALTER TABLE " + table(uri) + " ADD COLUMN " + column);
            } catch (SQLiteException columnExists) {
            }
        }
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), "_id", values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}
