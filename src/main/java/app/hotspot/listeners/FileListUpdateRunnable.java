/*
 * Replaces the file-list screen's selected files with a given list and refreshes the sending
 * adapter; it touches the adapter, so it must run on the UI thread.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListActivity;

import java.util.ArrayList;

public class FileListUpdateRunnable implements Runnable {

    private final FileTransferCallback callback;
    private final ArrayList files;

    public FileListUpdateRunnable(FileTransferCallback callback, ArrayList files) {
        this.callback = callback;
        this.files = files;
    }

    @Override
    public void run() {
        // Cleared and refilled in place, so the same list object is kept.
        KCFileListActivity.getSelectedList(callback.activity).clear();
        KCFileListActivity.getSelectedList(callback.activity).addAll(files);
        KCFileListActivity.getSendingAdapter(callback.activity).notifyDataSetChanged();
    }
}
