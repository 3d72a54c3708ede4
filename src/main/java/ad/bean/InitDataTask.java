/*
 * Builds the GET request that fetches the app's ad configuration. It puts appId into the query
 * string of the app detail URL and sends no body.
 */
package ad.bean;

import app.config.SdkHelper;
import app.http.HttpTask;
import app.task.HttpMethod;
import app.task.QueuePolicy;

import java.io.OutputStream;
import java.net.HttpURLConnection;

public class InitDataTask extends HttpTask {
    public String appId;

    public InitDataTask(String appId) {
        super(SdkHelper.mContext, false);
        this.appId = appId;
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
        // appId is appended as-is, so getAppDetailUrl() must already end with "?" or "&".
        return SdkHelper.getAppDetailUrl() + "appid=" + appId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Get;
    }

    @Override
    public String getName() {
        return "InitDataTask";
    }

    /**
     * Left empty because this is a GET request and all of its input travels in the URL.
     */
    @Override
    public void writeBody(OutputStream os) {
    }

}
