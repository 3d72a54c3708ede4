package callback;

/**
 * PrivacyTipsDialog's callback: the user declined, so the app quits.
 */
public interface ExitAppCallback {
    void exitApp();
}
