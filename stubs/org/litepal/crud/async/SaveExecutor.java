// Stand-in for the LitePal library (not served here): only the members this app calls.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

/** Returned by saveAsync(): the save runs on its own thread once listen() is called. */
public class SaveExecutor {
    private final Runnable pendingTask;
    private SaveCallback callback;

    public SaveExecutor(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    public void listen(SaveCallback callback) {
        this.callback = callback;
        new Thread(pendingTask).start();
    }

    public SaveCallback getListener() {
        return callback;
    }
}
