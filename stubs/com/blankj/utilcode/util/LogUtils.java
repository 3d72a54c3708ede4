// Stand-in for the AndroidUtilCode library (not served here): only the members this app calls.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

/** Logcat logging: each content is turned into text, several contents go on numbered lines. */
public final class LogUtils {
    public static final int D = Log.DEBUG;
    public static final int E = Log.ERROR;

    private static final String GLOBAL_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(D, GLOBAL_TAG, contents);
    }

    public static void log(int type, String tag, Object... contents) {
        String body;
        if (contents == null) {
            body = "null";
        } else if (contents.length == 1) {
            body = toText(contents[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < contents.length; i++) {
                sb.append("args[").append(i).append("] = ").append(toText(contents[i])).append('\n');
            }
            body = sb.toString();
        }
        Log.println(type, tag, body);
    }

    private static String toText(Object object) {
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }
}
