package app.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for a system store (contacts, call log, SMS, calendar) in tests: rows are kept per
 * URI path; selections of the form "a=? and b=?" are honoured by query and delete.
 */
public class MemoryProvider extends ContentProvider {
    public final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Rows stored under a path such as "/calls" ("" for the authority's root). */
    public synchronized List<ContentValues> rows(String path) {
        List<ContentValues> rows = tables.get(path);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(path, rows);
        }
        return rows;
    }

    private static String path(Uri uri) {
        return uri.getPath() == null || uri.getPath().equals("/") ? "" : uri.getPath();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        rows(path(uri)).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows(path(uri))) {
            boolean match = true;
            if (selection != null) {
                String[] clauses = selection.split("(?i)\\s+and\\s+");
                for (int i = 0; i < clauses.length; i++) {
                    String column = clauses[i].replace("=?", "").replace("= ?", "").trim();
                    if (!String.valueOf(row.get(column)).equals(args[i])) {
                        match = false;
                    }
                }
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> found = select(uri, selection, args);
        Set<String> columns = new LinkedHashSet<>();
        if (projection != null) {
            for (String column : projection) {
                columns.add(column);
            }
        } else {
            columns.add("_id");
            for (ContentValues row : found) {
                columns.addAll(row.keySet());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : found) {
            List<Object> values = new ArrayList<>();
            for (String column : columns) {
                values.add(row.get(column));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> found = select(uri, selection, args);
        rows(path(uri)).removeAll(found);
        return found.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
