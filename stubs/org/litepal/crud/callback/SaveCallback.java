// Stand-in for the LitePal library (not served here): only the members this app calls.
package org.litepal.crud.callback;

/** Told whether an asynchronous save succeeded. */
public interface SaveCallback {
    void onFinish(boolean success);
}
