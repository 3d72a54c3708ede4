/*
 * Builds one ad step event as a JSON body and posts it to the report URL from SdkHelper, labelled
 * as JSON. The four fields are set once in the constructor and are read only when the HTTP layer
 * calls writeBody.
 */
package ad.bean;

import app.config.AppConfig;
import app.config.SdkHelper;
import app.http.HttpTask;
import app.task.HttpMethod;
import app.task.QueuePolicy;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Posts one ad step event as a JSON object to the report URL.
 */
public class EventReportTask extends HttpTask {
    public AdConfig.BaseBean adBean;
    public String stepName;
    public String mAction;
    public String reqId;

    public EventReportTask(AdConfig.BaseBean adBean, String stepName, String mAction, String reqId) {
        // Passes the shared SdkHelper context and false to HttpTask; what that flag controls is
        // decided inside HttpTask.
        super(SdkHelper.mContext, false);
        this.adBean = adBean;
        this.stepName = stepName;
        this.mAction = mAction;
        this.reqId = reqId;
    }

    @Override
    public void writeBody(OutputStream os) {
        if (os != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("appId", AppConfig.appId);
                json.put("slotId", adBean.slotId);
                json.put("adAppId", adBean.appId);
                json.put("adSlotId", adBean.adSlotId);
                json.put("stepName", stepName);
                // The report key is added only for the step named "report", and it carries
                // mAction; other steps send no report field. A null stepName throws here, the
                // catch below swallows it, and no body is written.
                if (stepName.equals("report")) {
                    json.put("report", mAction);
                }
                json.put("reqId", reqId);
                // getBytes uses the platform default charset.
                os.write(json.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        return SdkHelper.getReportUrl();//广告统计
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Post;
    }

    @Override
    public String getName() {
        return "StatisTask";
    }
}
