/*
 * Restore listener for call log data. Each progress report is summed into a counter kept on
 * KCFileListReceiverActivity. Either an error or the counter reaching the total calls
 * accessRetryRecovery.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.download.RestoreListener;

// 数据恢复监听器（call）
public class ReceiveRecoveryCallLogListener implements RestoreListener {

    /**
     * Held to reach the shared recovery progress counter and the retryRecovery step on this
     * activity.
     */
    public final KCFileListReceiverActivity owner;

    public ReceiveRecoveryCallLogListener(KCFileListReceiverActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onError(String errorMsg) {
        LogUtils.log(Log.ERROR, "recoveryData-error-call", errorMsg);
        owner.dismissLoadingDialog();
        KCFileListReceiverActivity.accessRetryRecovery(owner);
    }

    @Override
    public void onProgress(int totalProgress, int currentProgress) {
        int currentVal = KCFileListReceiverActivity.getProgressValue(owner);
        // currentProgress is added, not stored, so each report acts as a step. With a total of 7,
        // reports of 3 and then 4 bring the counter to 3 and then to 7, which triggers completion.
        currentVal += currentProgress;
        KCFileListReceiverActivity.setProgressValue(owner, currentVal);
        LogUtils.log(Log.ERROR, "recoveryData-call", currentProgress + " / " + currentVal + " / " + totalProgress);
        if (currentVal >= totalProgress) {
            // The counter is reset before moving on because the SMS listener adds to the same
            // counter.
            KCFileListReceiverActivity.setProgressValue(owner, 0);
            KCFileListReceiverActivity.accessRetryRecovery(owner);
        }
    }
}
