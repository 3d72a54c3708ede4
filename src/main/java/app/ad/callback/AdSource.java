package app.ad.callback;

/**
 * Declares no members and serves only as a type.
 */
public interface AdSource {
}
