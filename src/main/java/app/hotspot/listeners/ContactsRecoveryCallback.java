/*
 * Tracks the contacts step of a data restore. It logs each progress report at error level, and it
 * hands control back to the activity's retry or recovery step once progress reaches the last item
 * or an error happens.
 */
package app.hotspot.listeners;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import app.download.RestoreListener;

public class ContactsRecoveryCallback implements RestoreListener {
    private final KCFileListReceiverActivity activity;

    public ContactsRecoveryCallback(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int total, int progress) {
        LogUtils.log(Log.ERROR, "recoveryData-contacts", progress + " / " + total);
        // Completion is taken as progress reaching total - 1. With total 10, progress 9 triggers
        // this. With total 0, progress 0 (or any value from -1 up) also triggers it.
        if (progress >= total - 1) {
            KCFileListReceiverActivity.accessRetryRecovery(activity);
        }
    }

    @Override
    public void onError(String msg) {
        LogUtils.log(Log.ERROR, "recoveryData-error-contacts", msg);
        // The loading dialog is dismissed only on error. On success the activity's recovery step
        // handles the UI.
        activity.dismissLoadingDialog();
        KCFileListReceiverActivity.accessRetryRecovery(activity);
    }
}
