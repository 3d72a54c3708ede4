/*
 * Exits the app by ending the whole process with System.exit(0), without finishing any activity
 * first.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCSelectActivity;

import callback.ExitAppCallback;

public class SelectExitCallback implements ExitAppCallback {

    public final KCSelectActivity activity;

    public SelectExitCallback(KCSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void exitApp() {
        System.exit(0);
    }
}
