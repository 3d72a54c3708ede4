package app.http;

/**
 * Receives the result of an HttpConnection: the HTTP status and the response body text.
 */
public interface ResponseCallback
{

	void reportSuccess(int status, String body);

}
