package ad.bean;

import app.http.HttpTaskDispatcher;
import app.log.LogUtil;
import app.task.Task;

import java.net.HttpURLConnection;

/**
 * Reports one ad step. The four fields are passed unchanged to each StatisTask it creates, and
 * error responses are ignored without retry.
 */
public class StatisProcessor extends HttpTaskDispatcher {
    public AdConfig.BaseBean adBean;
    public String stepName;
    public String mAction;
    public String reqId;

    public StatisProcessor(AdConfig.BaseBean adBean, String stepName, String mAction, String reqId) {
        this.adBean = adBean;
        this.stepName = stepName;
        this.mAction = mAction;
        this.reqId = reqId;
    }

    @Override
    public void onResponse(int responseCode, Object ret) {
        String responseStr = (String) ret;

        if (responseCode == HttpURLConnection.HTTP_OK) {
            // adBean must not be null here, or toString throws.
            LogUtil.debug("StatisProcessor :" + adBean.toString() + "===" + stepName);
        }
    }

    @Override
    public void onError(int code, String content) {
    }

    @Override
    public Task createTask() {
        return new StatisTask(adBean, stepName, mAction, reqId);
    }

}
