/*
 * Confirms that a transfer should be interrupted, then leaves the receiver screen. It clears the
 * activity's transferring flag and then calls its back handling.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

public class ReceiverExitClickListener implements View.OnClickListener {
    private final KCFileListReceiverActivity activity;

    public ReceiverExitClickListener(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 确定中断: clear the flag first, or onBackPressed would reopen this dialog.
        KCFileListReceiverActivity.setTransferring(activity, false);
        // This must stay after setTransferring, as the comment above explains.
        activity.onBackPressed();
    }
}
