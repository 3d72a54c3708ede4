package config;

import android.os.Environment;

/**
 * App-wide constants: server base URLs, analytics event ids, preference keys and the like.
 */
public class AppConstants {

    /** Base URL of the content API (update check); Retrofit base URLs end with "/". */
    public static final String cmsApiUrl = "http://127.0.0.1:18080/cms/";
    /** Base URL of the app-store API (reports, pre-install and replace lists, error log). */
    public static final String appStoreApiUrl = "http://127.0.0.1:18080/store/";

    /** Analytics (Umeng) app key. */
    public static final String appKey = "huanji";

    /** Notification channel of the self-update download. */
    public static final String UPDATE_CHANNEL_ID = "app_update";

    /** Crash logs are written here; ends with "/". */
    public static final String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanji/log/";

    /** Operations sent with ReportApi.reportDevice. */
    public static final String downloadStartAction = "downloadStart";
    public static final String downloadEndAction = "downloadEnd";

    // Analytics event ids.
    public static final String oldPhoneType = "oldPhoneType";
    public static final String newPhoneType = "newPhoneType";
    public static final String huanjiTag = "huanjiTag";
    public static final String courseTag = "courseTag";
    public static final String homeTag = "homeTag";
    public static final String openStatusTag = "openStatusTag";
    public static final String downloadTag = "downloadTag";
    public static final String xzwancTag = "xzwancTag";
    public static final String downReplaceTag = "downReplaceTag";
    public static final String apkInstallTag = "apkInstallTag";
    public static final String downSettingTag = "downSettingTag";
    public static final String checkUpdateTag = "checkUpdateTag";
    public static final String aboutTag = "aboutTag";
    public static final String replaceAppTag = "replaceAppTag";
    public static final String replaceContactTag = "replaceContactTag";
    public static final String replaceCallTag = "replaceCallTag";
    public static final String replaceMessageTag = "replaceMessageTag";
    public static final String replaceImageTag = "replaceImageTag";
    public static final String replaceMusicTag = "replaceMusicTag";
    public static final String replaceVideoTag = "replaceVideoTag";
    public static final String replaceCalendarTag = "replaceCalendarTag";

    // Download-settings preference keys.
    public static final String wifiOpenTag = "wifiOpenTag";
    public static final String downFinishTag = "downFinishTag";
    public static final String wifiUpdateTag = "wifiUpdateTag";
    public static final String downDeleteTag = "downDeleteTag";
}
