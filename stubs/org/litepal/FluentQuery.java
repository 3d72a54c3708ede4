// Stand-in for the LitePal library (not served here): only the members this app calls.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;

/** A query built by LitePal.where(...). */
public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The first stored row of the class matching the conditions, or null. */
    public <T extends LitePalSupport> T findFirst(Class<T> modelClass) {
        String table = LitePalSupport.ensureTable(modelClass);
        String where = conditions.length > 0 ? " WHERE " + conditions[0] : "";
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        Cursor cursor = LitePal.getDatabase().rawQuery("SELECT * FROM " + table + where + " LIMIT 1", args);
        try {
            return cursor.moveToFirst() ? LitePalSupport.fromCursor(modelClass, cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
