package app.lib.base.io;

import java.io.File;

import app.hotspot.core.AppHelper;

public class DownloadFileUtils {

    /** Where the self-update APK of this URL is downloaded (the same file AppHelper installs). */
    public static File getApkFile(String url) {
        return AppHelper.getApkFile(url);
    }
}
