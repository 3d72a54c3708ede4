package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import app.log.LogUtil;

public class SdkHelper {
    public static Context mContext;
    public static Handler mainHandler;

    /**
     * @param ctx         context
     * @param orientation if true, get the screen size in orientation
     * @return the two screen dimensions, or {0, 0} on failure
     */
    public static int[] getScreenSize(Context ctx, boolean orientation) {
        // A null ctx falls back to mContext. Orientation is always read from mContext, so before
        // init this returns {0, 0}.
        try {
            if (ctx == null) {
                ctx = mContext;
            }
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            if (orientation) {
                int ori = mContext.getResources().getConfiguration().orientation; //获取屏幕方向
                // Landscape swaps the order: a display reporting 2340x1080 gives {1080, 2340}. An
                // undefined orientation is treated the same way.
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    return new int[]{display.getHeight(), display.getWidth()};
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    return new int[]{display.getWidth(), display.getHeight()};
                } else {
                    return new int[]{display.getHeight(), display.getWidth()};
                }
            } else {
                return new int[]{display.getWidth(), display.getHeight()};
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new int[]{0, 0};
        }

    }

    public static synchronized void init(Context context, boolean isDebug) {
        //全局唯一
        mContext = context.getApplicationContext();
        if (mainHandler == null) {
            mainHandler = new Handler(mContext.getMainLooper());
        }
        // Debug enables log level 5; otherwise the level is 0.
        if (isDebug) {
            LogUtil.initLogLevel(5);
        } else {
            LogUtil.initLogLevel(0);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Every URL getter prefixes this host. Each host ends with '/', so paths are appended without
     * one. hostOverride, when set (a "http://host:port/" ending with '/'), replaces the
     * environment's host, e.g. to point a run at a local server: the system property sdk.host sets it.
     */
    public static String hostOverride = System.getProperty("sdk.host");

    public static String getHost() {
        if (hostOverride != null) {
            return hostOverride;
        }
        switch (AppConfig.getEnvironment()) {
            case LIANTIAO:
                return "http://dev.sspapi.adnet.example/";
            case DEBUG:
                return "http://sspapi.adnet.example/";
            case SHAHE:
                return "http://sandbox.sspapi.adnet.example/";
            case ONLINE:
                return "https://adx.adexchange.example/";
            default:
                return "http://sspapi.adcom.example/";
        }
    }

    public static String getReportUrl() {
        return getHost() + "ssp/sdkReport";
    }

    public static String getAppDetailUrl() {
        return getHost() + "ssp/sdkAppDetail?";
    }

    public static String getReportStatUrl() {
        return getHost() + "ssp/sdkReportStat";
    }

    /**
     * Requires init first, because mContext is null until then.
     */
    public static SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("huanju_fusion_info", Context.MODE_PRIVATE);
    }

    public static synchronized Handler getMainHandler() {
        return mainHandler;
    }
}
