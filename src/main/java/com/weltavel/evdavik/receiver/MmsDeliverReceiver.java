package com.weltavel.evdavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * WAP_PUSH_DELIVER receiver, required of a default SMS app. The app has no MMS support: the push
 * is only logged, so MMS are best received with the user's own SMS app set back as default.
 */
public class MmsDeliverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MmsDeliverReceiver", "MMS push not handled: " + intent.getType());
    }
}
