package com.weltavel.evdavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Told when the system dialogs close, as when the user presses Home or opens the recent apps;
 * logs which of the two it was.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            Log.d("HomeKeyReceiver", "reason=" + intent.getStringExtra("reason"));
        }
    }
}
