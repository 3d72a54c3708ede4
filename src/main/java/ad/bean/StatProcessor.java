package ad.bean;

import app.http.HttpTaskDispatcher;
import app.log.LogUtil;
import app.task.Task;

import java.net.HttpURLConnection;

/**
 * Sends one stat POST. The result is only logged on 200 and errors are ignored, so failed stats
 * are not retried here.
 */
public class StatProcessor extends HttpTaskDispatcher {
    public String statData;

    public StatProcessor(String statData) {
        this.statData = statData;
    }

    @Override
    public void onResponse(int responseCode, Object ret) {
        String responseStr = (String) ret;
        if (responseCode == HttpURLConnection.HTTP_OK) {
            LogUtil.debug("StatProcessor :" + statData);
        }
    }

    @Override
    public void onError(int code, String content) {
    }

    @Override
    public Task createTask() {
        return new StatTask(statData);

    }
}
