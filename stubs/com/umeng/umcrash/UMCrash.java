// Stand-in for Umeng crash reporting (not served here): records what it is sent; only the members this app calls.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMCrash {
    /** Every custom log sent, in order: "type: throwable". */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    public static void generateCustomLog(Throwable e, String type) {
        logs.add(type + ": " + e);
    }
}
