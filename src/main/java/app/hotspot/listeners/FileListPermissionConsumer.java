package app.hotspot.listeners;

import io.reactivex.functions.Consumer;

/**
 * Receives FileListPermissionClickListener's permission result. The value must be a Boolean, or a
 * ClassCastException is thrown.
 */
public class FileListPermissionConsumer implements Consumer {
    private final FileListPermissionClickListener listener;

    public FileListPermissionConsumer(FileListPermissionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object o) {
        Boolean granted = (Boolean) o;
        // Granted: close the permission dialog and load the lists as on a normal start.
        if (granted) {
            listener.activity.permissionDialog.dismiss();
            listener.activity.initServices();
        }
    }
}
