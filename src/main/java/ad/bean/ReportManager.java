/*
 * Holds one shared instance that keeps the current session, impression, click, request and
 * reward-request ids and hands report data to processors. Each refresh method replaces one id with
 * a new random UUID; until its first refresh an id is the empty string. upload and report build a
 * new StatProcessor or EventReportProcessor on each call and run it at once.
 */
package ad.bean;

import android.text.TextUtils;

import java.util.UUID;

public class ReportManager {
    public static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                // The second null check, made under the class lock, stops two threads that both
                // saw null from each creating an instance.
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    // 上报数据
    public void upload(String jsonStr) {
        // Null or empty payloads are dropped without building a processor.
        if (!TextUtils.isEmpty(jsonStr)) {
            StatProcessor processor = new StatProcessor(jsonStr);
            processor.process();
        }
    }

    /**
     * These ids are plain shared fields; adapters read them through the getters when they build
     * reports.
     */
    public String sessionId = "";
    public String impressionId = "";// 曝光ID
    public String clickId = "";// 点击ID
    public String requestId = "";// 请求ID
    public String rewardRequestId = "";// 激励视频请求ID
    public String getRequestId() {
        return requestId;
    }

    public String getRewardRequestId() {
        return rewardRequestId;
    }

    /**
     * A null bean is ignored. The caller passes the request id, so it decides which id the event
     * is tied to.
     */
    public void report(AdConfig.BaseBean adBean, String stepName, String eventType, String requestId) {
        if (adBean == null) {
            return;
        }
        EventReportProcessor processor = new EventReportProcessor(adBean, stepName, eventType, requestId);
        processor.process();
    }

    public void refreshSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public void refreshImpressionId() {
        impressionId = UUID.randomUUID().toString();
    }

    public void refreshClickId() {
        clickId = UUID.randomUUID().toString();
    }

    public void refreshRequestId() {
        requestId = UUID.randomUUID().toString();
    }
    public void refreshRewardRequestId() {
        rewardRequestId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getClickId() {
        return clickId;
    }
}
