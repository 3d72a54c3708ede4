package app.ad.callback;

/**
 * A reward video source of one channel.
 */
public interface AdSource {
    boolean isReady();
}
