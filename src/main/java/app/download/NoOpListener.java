package app.download;

import org.litepal.crud.callback.SaveCallback;

/**
 * Listener that ignores all callbacks.
 */
public final class NoOpListener implements SaveCallback {

    /**
     * Changes in isConnected are ignored; this class keeps no state.
     */
    @Override
    public void onFinish(boolean isConnected) {
    }
}
