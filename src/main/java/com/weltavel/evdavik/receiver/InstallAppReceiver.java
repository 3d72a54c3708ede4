package com.weltavel.evdavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.download.EventBus;

/**
 * Posts the package name of each app the system installs on EventBus with code 105, which marks
 * the app's download done on the install screen.
 */
public class InstallAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            EventBus.INSTANCE.postString(105, packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            Log.d("InstallAppReceiver", "removed " + packageName);
        }
    }
}
