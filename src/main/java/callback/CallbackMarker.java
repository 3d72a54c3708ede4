package callback;

/**
 * PrivacyTipsDialog's callback: the user declined, so the app quits.
 */
public interface CallbackMarker {
    void exitApp();
}
