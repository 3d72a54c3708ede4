// Stand-in for the AndroidUtilCode library (not served here): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

/** Holds the Application the other utils use. init must run first (the Application's onCreate). */
public final class Utils {
    private static Application sApplication;

    private Utils() {
    }

    public static void init(Context context) {
        sApplication = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        if (sApplication == null) {
            throw new NullPointerException("u should init first");
        }
        return sApplication;
    }
}
