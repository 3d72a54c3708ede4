package callback;

/**
 * Run when the user chooses to go on (e.g. SetManagerDialog's "go to settings" button).
 */
public interface StartCallback {
    void onStart();
}
