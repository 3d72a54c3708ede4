/*
 * A back or close control on the receiver screen that runs the activity's normal back handling,
 * with its checks for an ongoing transfer.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

public class ReceiverBackClickListener implements View.OnClickListener {
    private final KCFileListReceiverActivity activity;

    public ReceiverBackClickListener(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Going through onBackPressed, not finish, keeps any checks the activity makes before
        // leaving.
        activity.onBackPressed();
    }
}
