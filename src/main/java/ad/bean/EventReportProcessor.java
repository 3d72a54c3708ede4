package ad.bean;

import app.http.HttpTaskDispatcher;
import app.log.LogUtil;
import app.http.HttpTask;

import java.net.HttpURLConnection;

/**
 * Reports one ad step. The four fields are passed unchanged to each EventReportTask it creates, and
 * error responses are ignored without retry.
 */
public class EventReportProcessor extends HttpTaskDispatcher {
    public AdConfig.BaseBean adBean;
    public String stepName;
    public String mAction;
    public String reqId;

    public EventReportProcessor(AdConfig.BaseBean adBean, String stepName, String mAction, String reqId) {
        this.adBean = adBean;
        this.stepName = stepName;
        this.mAction = mAction;
        this.reqId = reqId;
    }

    @Override
    public void onSuccess(int responseCode, String responseStr) {

        if (responseCode == HttpURLConnection.HTTP_OK) {
            // adBean must not be null here, or toString throws.
            LogUtil.d("StatisProcessor :" + adBean.toString() + "===" + stepName);
        }
    }

    @Override
    public void onError(int code, String content) {
    }

    @Override
    public HttpTask createTask() {
        return new EventReportTask(adBean, stepName, mAction, reqId);
    }

}
