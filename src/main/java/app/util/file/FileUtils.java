package app.util.file;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers for the receiving side.
 */
public class FileUtils {

    /** The file at the path, or null for an empty path. */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** Same as getFile (the name KCFileListReceiverActivity uses). */
    public static File getFileByPath(String path) {
        return getFile(path);
    }

    /** Creates the directory and its parents when missing; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = getFile(path);
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
