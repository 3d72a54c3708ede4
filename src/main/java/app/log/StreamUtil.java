/*
 * Helpers for reading response bodies. wrapStream chooses a decompressor from a content-encoding
 * name, and readStream reads the result into one UTF-8 string. closeQuietly closes a resource
 * without throwing, and stackTraceToString renders a throwable's traces as text.
 */
package app.log;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class StreamUtil {
    /**
     * Matching ignores case: "GZIP" gets a GZIPInputStream, "deflate" gets an InflaterInputStream,
     * and empty, null or unknown encodings are only buffered. The GZIPInputStream constructor
     * reads the gzip header, which is where the IOException can come from.
     */
    public static BufferedInputStream wrapStream(InputStream is, String encoding) throws IOException {
        if(TextUtils.isEmpty(encoding)){
            return new BufferedInputStream(is);
        }
        if (encoding.toLowerCase().equals("gzip")) {
            return new BufferedInputStream(new GZIPInputStream(is));
        }
        if (encoding.toLowerCase().equals("deflate")) {
            return new BufferedInputStream(new InflaterInputStream(is));
        }
        return new BufferedInputStream(is);

    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // printStackTrace already includes "Caused by" sections, so printing each cause again here
        // makes every cause appear twice in the result.
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(pw);
        }
        pw.close();
        return sw.toString();
    }

    public static String readStream(BufferedInputStream is) {
        // Returns null for a null stream or after an IllegalStateException or IOException; the
        // finally block closes both the stream and the reader in every case.
        String result = null;
        BufferedReader reader = null;
        StringBuilder sb;
        try {
            if (is != null) {
                sb = new StringBuilder();
                String line = null;
                reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                // readLine drops line terminators, so lines are joined with no separator ("a\nb"
                // comes back as "ab"), and each line is also logged at info level.
                while ((line = reader.readLine()) != null) {
                    LogUtil.i(line);
                    sb.append(line);
                }
                result = sb.toString();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(reader);
        }
        return result;
    }
}
