/*
 * Posts a caller-supplied string as the raw request body to the stat report URL and labels it as
 * JSON; the string is not parsed or checked here.
 */
package ad.bean;

import android.text.TextUtils;

import app.config.SdkHelper;
import app.http.HttpTask;
import app.task.HttpMethod;
import app.task.QueuePolicy;

import java.io.OutputStream;
import java.net.HttpURLConnection;

public class StatTask extends HttpTask {
    public String statData;

    public StatTask(String statData) {
        super(SdkHelper.mContext, false);
        this.statData = statData;
    }

    @Override
    public void writeBody(OutputStream os) {
        try {
            // A null or empty statData sends the POST with no body instead of failing.
            if (os != null && !TextUtils.isEmpty(statData)) {
                // The bytes come from the platform default charset, so non-ASCII payloads depend
                // on that setting.
                os.write(statData.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void prepareConnection(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type",
                "application/json");
    }

    @Override
    public QueuePolicy getPolicy() {
        return QueuePolicy.addnew;
    }

    @Override
    public String getURL() {
        return SdkHelper.getReportStatUrl();//广告统计
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Post;
    }

    @Override
    public String getName() {
        return "StatTask";
    }


}
