/*
 * Restore listener for SMS data that works like the call log listener. Each progress report is
 * added to the activity's shared counter. An error, or a counter at or past the total, calls
 * accessRetryRecovery.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.download.RestoreListener;

// 数据恢复监听器（msg）
public class ReceiveRecoverySmsListener implements RestoreListener {

    public final KCFileListReceiverActivity owner;

    public ReceiveRecoverySmsListener(KCFileListReceiverActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onError(String errorMsg) {
        LogUtils.log(Log.ERROR, "recoveryData-error-msg", errorMsg);
        owner.dismissLoadingDialog();
        KCFileListReceiverActivity.accessRetryRecovery(owner);
    }

    @Override
    public void onProgress(int totalProgress, int currentProgress) {
        int currentVal = KCFileListReceiverActivity.getProgressValue(owner);
        currentVal += currentProgress;
        KCFileListReceiverActivity.setProgressValue(owner, currentVal);
        Log.e("recoveryData-msg", currentProgress + " / " + currentVal + " / " + totalProgress);
        // The >= test means an overshoot still ends the step: 5 + 6 against a total of 10 gives
        // 11. The counter goes back to 0 before accessRetryRecovery is called.
        if (currentVal >= totalProgress) {
            KCFileListReceiverActivity.setProgressValue(owner, 0);
            KCFileListReceiverActivity.accessRetryRecovery(owner);
        }
    }
}
