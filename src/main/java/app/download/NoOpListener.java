package app.download;

import org.litepal.crud.callback.SaveCallback;

/**
 * Listener that ignores all callbacks.
 */
public final class NoOpListener implements SaveCallback {

    /**
     * The save result is ignored; this class keeps no state.
     */
    @Override
    public void onFinish(boolean success) {
    }
}
