/*
 * Restore listener for calendar data on KCFileListReceiverActivity. Both an error and reaching the
 * last progress step end in accessRetryRecovery, so recovery moves on either way.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.download.RestoreListener;

// 数据恢复日历型监听器
public class ReceiveRecoveryCalendarListener implements RestoreListener {

    public final KCFileListReceiverActivity owner;

    public ReceiveRecoveryCalendarListener(KCFileListReceiverActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onError(String errorMsg) {
        LogUtils.log(Log.ERROR, "recoveryData-error-calendar", errorMsg);
        owner.dismissLoadingDialog();
        KCFileListReceiverActivity.accessRetryRecovery(owner);
    }

    @Override
    public void onProgress(int totalProgress, int currentProgress) {
        LogUtils.log(Log.ERROR, "recoveryData-calendar", currentProgress + " / " + totalProgress);
        // Completion fires one step early: with totalProgress 10, a currentProgress of 9 already
        // triggers it. Unlike the call log and SMS listeners, this listener does not use the
        // shared counter.
        if (currentProgress >= totalProgress - 1) {
            KCFileListReceiverActivity.accessRetryRecovery(owner);
        }
    }
}
