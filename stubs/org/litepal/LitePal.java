// Stand-in for the LitePal library (not served here): only the members this app calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the application context and the one database every entity is stored in. An entity's
 * table is created the first time it is saved or queried.
 */
public class LitePal {
    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    /** Call once from the Application before any entity is saved or queried. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments, e.g.
     * where("name = ? and size = ?", name, "12").
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
