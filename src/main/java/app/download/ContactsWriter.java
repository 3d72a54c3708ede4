/*
 * Writes each ContactsBean in the owner's list into the device contacts provider on a background
 * thread. For each contact it creates an empty raw contact, then attaches a name row and one phone
 * row per number, all keyed by the new raw contact id. Progress and errors go to the owner's
 * listener.
 */
package app.download;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.weltavel.evdavik.bean.ContactsBean;

public class ContactsWriter implements Runnable {
    public final ContactsImportCallback owner;

    public ContactsWriter(ContactsImportCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        // A null or empty list reports progress 0 of 0 and writes nothing.
        if (owner.contacts == null || owner.contacts.isEmpty()) {
            owner.listener.onProgress(0, 0);
        } else {
            for (int i = 0; i < owner.contacts.size(); i++) {
                ContactsBean contacts = (ContactsBean) owner.contacts.get(i);
                try {
                    // Permission is rechecked for every contact; without it each contact yields
                    // one onError call and nothing is written.
                    if (ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        ContentValues values = new ContentValues();
                        // Inserting empty values creates a bare raw contact; its id, parsed from
                        // the returned URI, links all the data rows that follow.
                        long rawContactId = ContentUris.parseId(owner.activity.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));

                        // values is reused, so it is cleared before each row to keep the previous
                        // row's columns out of the next insert.
                        values.clear();
                        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contacts.getName());
                        owner.activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                        values.clear();

                        for (int j = 0; j < contacts.getPhoneNumber().size(); j++) {
                            String phoneNumber = contacts.getPhoneNumber().get(j);
                            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
                            // Every number is stored as a mobile number.
                            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            owner.activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            values.clear();
                        }
                        // Reports the total and the zero-based index: after the first of three
                        // contacts this sends (3, 0).
                        owner.listener.onProgress(owner.contacts.size(), i);
                    } else {
                        owner.listener.onError("do not have permission");
                    }
                } catch (Exception e) {
                    // A failure for one contact is reported with its message, and the loop moves
                    // on to the next contact.
                    owner.listener.onError(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
}
