/*
 * A click listener on the receiver screen whose click does nothing. The activity passed in is not
 * kept.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

public class ReceiverNoOpClickListener implements View.OnClickListener {
    public ReceiverNoOpClickListener(KCFileListReceiverActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
