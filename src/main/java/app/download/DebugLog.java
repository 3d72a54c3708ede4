/*
 * Debug logging helpers. printLog forwards to Logcat only while isDebug is set, and saveCrashLog
 * appends a throwable's stack traces to a per-day crash file under AppConstants.logDir.
 */
package app.download;

import android.util.Log;

import config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;

public class DebugLog {

    /**
     * Only printLog checks this flag; crash logs are written whatever its value.
     */
    public static boolean isDebug = true;

    public static void printLog(String TAG, String log) {
        if (isDebug) {
            Log.i(TAG, log);
        }
    }

    public static void saveCrashLog(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        // Writes the throwable's trace, then the trace of each cause in turn, into one string.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

        String data = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // One file per calendar day: crash- followed by the yyyy-MM-dd date and .log.
        String name = "crash-" + data + ".log";

        try {
            File file = new File(AppConstants.logDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The name is appended to logDir with no separator, so logDir must end with one.
            // Append mode keeps earlier crashes from the same day.
            FileOutputStream outputStream = new FileOutputStream(new File(AppConstants.logDir + name), true);
            // Each entry is a timestamp, a blank line, the traces and another blank line.
            outputStream.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()).getBytes());
            outputStream.write("\n\n".getBytes());
            outputStream.write(result.getBytes());
            outputStream.write("\n\n".getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
