package app.download;

import i.b.a.b.a_2;

/**
 * Listener that ignores all callbacks.
 */
public final class NoOpListener implements a_2 {

    /**
     * Changes in isConnected are ignored; this class keeps no state.
     */
    @Override
    public void G(boolean isConnected) {
    }
}
