/*
 * Sends a prepared stat payload through StatTask. An HTTP 200 is only logged, and errors are
 * dropped with no retry or state change.
 */
package ad.bean;

import app.http.HttpTaskDispatcher;
import app.log.LogUtil;
import app.http.HttpTask;

import java.net.HttpURLConnection;

public class StatProcessor extends HttpTaskDispatcher {
    public String statData;

    public StatProcessor(String statData) {
        this.statData = statData;
    }

    @Override
    public void onSuccess(int responseCode, String responseStr) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            LogUtil.d("StatProcessor :" + statData);
        }
    }

    @Override
    public void onError(int code, String content) {
    }

    @Override
    public HttpTask createTask() {
        // A new task is built on each call, each holding the same statData string.
        return new StatTask(statData);

    }
}
