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
        activity.onBackPressed();
    }
}
