package app.hotspot.listeners;

import io.reactivex.functions.Consumer;

/**
 * Receives FileClickListener's permission result. The value must be a Boolean, or a
 * ClassCastException is thrown.
 */
public class BooleanConsumer implements Consumer {
    public BooleanConsumer(FileClickListener listener) {
    }

    @Override
    public void accept(Object o) {
        Boolean granted = (Boolean) o;
    }
}
