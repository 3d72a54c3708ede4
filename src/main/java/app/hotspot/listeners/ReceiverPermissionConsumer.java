/*
 * Receives the permission result of ReceiverPermissionClickListener and takes no action on it,
 * whatever its value.
 */
package app.hotspot.listeners;

import io.reactivex.functions.Consumer;

public class ReceiverPermissionConsumer implements Consumer {
    public ReceiverPermissionConsumer(ReceiverPermissionClickListener listener) {
    }

    @Override
    public void accept(Object obj) {
    }
}
