// Stand-in for the AndroidUtilCode library (not served here): only the members this app calls.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** A File for the path, or null for a blank path. */
    public static File getFileByPath(String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }

    /** The file's length in bytes, or -1 when it is not an existing file. */
    public static long getFileLength(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.isFile() ? file.length() : -1;
    }

    /** true when the directory exists afterwards (it already did, or was created now). */
    public static boolean createOrExistsDir(String dirPath) {
        File file = getFileByPath(dirPath);
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    private static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
