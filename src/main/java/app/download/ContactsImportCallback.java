/*
 * Runs once the contacts permission action fires. It hands the contact list, activity and listener
 * to a ContactsWriter on a new background thread, so listener calls arrive off the main thread.
 */
package app.download;

import android.app.Activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public final class ContactsImportCallback implements Action {
    public final List contacts;
    public final Activity activity;
    public final RestoreListener listener;

    public ContactsImportCallback(List contacts, Activity activity, RestoreListener listener) {
        this.contacts = contacts;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAction(Object permissions) {
        (new Thread(new ContactsWriter(this))).start();
    }
}
