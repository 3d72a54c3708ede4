/*
 * Sends debug, info, warn and error messages to android.util.Log once logLevel is at least 1. Each
 * entry is tagged with the calling class and prefixed with the calling method and source line.
 * initLogLevel sets the level: 5 when the clipboard's first item equals clipboardToken, otherwise
 * the given value. Until it runs, logLevel is 0 and nothing is logged.
 */
package app.log;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import app.config.SdkHelper;
import app.json.JsonUtil;

/**
 * 设置Log输入内容，控制输入LOG。
 */
public class LogUtil {
    public static int logLevel;
    /**
     * 剪切板内容与该token一致时开启调试日志。
     */
    public static String clipboardToken = "c372e6227d4a89c55d36addf72c7ea3f";
    /**
     * 初始化打印等级
     * 剪切板内容与token一致时等级设为5，否则使用传入的等级
     */
     public static void initLogLevel(int logLevel) {
         // Any failure while reading the clipboard, such as a missing context or a clip item
         // without text, is caught and leaves the passed-in level in force.
         boolean startDEBUG = false;
         try {
             ClipboardManager cmb = (ClipboardManager) SdkHelper.mContext.getSystemService("clipboard");
             ClipData data = cmb.getPrimaryClip();
             if (null != data) {
                 String clipboardText = data.getItemAt(0).getText().toString();
                 if (TextUtils.equals(clipboardToken, clipboardText)) {
                     startDEBUG = true;
                 }
             }
         }catch (Exception e){
             e.printStackTrace();
          }
        if (startDEBUG) {
            LogUtil.logLevel = 5;
        } else {
            LogUtil.logLevel = logLevel;
        }
    }

    /**
     * 格式化LOG日志
     */
    public static synchronized String formatLog(StackTraceElement[] traceElements, String logInfo) {
        return String.format("%s(L:%d)  %s",
                traceElements[1].getMethodName(),
                traceElements[1].getLineNumber(), logInfo);
    }

    /**
     * 打印DEBUG等级日志
     */
    public static void d(String logInfo) {
        if (logLevel >= 1) {
            // Building a Throwable walks the stack to find the caller, a cost paid for each
            // message only while logging is enabled.
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            Log.d(traceElements[1].getClassName(), formatLog(traceElements, logInfo));
        }
    }

    /**
     * 打印ERROR等级日志
     */
    public static void e(String logInfo) {
        if (logLevel >= 1) {
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            Log.e(traceElements[1].getClassName(), formatLog(traceElements, logInfo));
        }
    }

    /**
     * 打印INFO等级日志
     */
    public static void i(String logInfo) {
        if (logLevel >= 1) {
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            Log.i(traceElements[1].getClassName(), formatLog(traceElements, logInfo));
        }
    }

    /**
     * 打印WARN等级日志
     */
    public static void w(String logInfo) {
        if (logLevel >= 1) {
            StackTraceElement[] traceElements = new Throwable().getStackTrace();
            Log.w(traceElements[1].getClassName(), formatLog(traceElements, logInfo));
        }
    }

    /**
     * Logs the throwable's own frames, then a causeBy line with its message, then the frames of
     * its direct cause. Deeper causes and the cause's message are not included.
     */
    public static void e(Throwable t) {
        if (LogUtil.logLevel >= 1) {
            StringBuffer sb = new StringBuffer();
            StackTraceElement[] stackArray = t.getStackTrace();
            int length = stackArray.length;

            for (int index = 0; index < length; ++index) {
                StackTraceElement element = stackArray[index];
                sb.append(element.toString() + "\n");
            }

            sb.append(JsonUtil.newStringBuilder("\ncauseBy:").append(t.getMessage()).append('\n').toString());
            Throwable ex = t.getCause();
            if (ex != null) {
                StackTraceElement[] stackArrayEx = ex.getStackTrace();
                int causeLength = stackArrayEx.length;

                for (int causeIndex = 0; causeIndex < causeLength; ++causeIndex) {
                    StackTraceElement element = stackArrayEx[causeIndex];
                    sb.append(element.toString() + "\n");
                }
            }

            String log = sb.toString();
            StackTraceElement[] traceElements = (new Throwable()).getStackTrace();
            // As in the single-message methods, the tag and prefix name the code that called
            // e(Throwable).
            Log.e(traceElements[1].getClassName(), formatLog(traceElements, log));
        }
    }
}
