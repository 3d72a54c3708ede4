package callback;

/**
 * UpdateDialog's buttons: update (onStart), cancel (onStop) and install (onCancel).
 */
public interface ControlCallback {
    void onStart();

    void onStop();

    void onCancel();
}
