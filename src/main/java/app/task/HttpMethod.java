package app.task;

public enum HttpMethod
{
	/**
	 * Post also opens the output stream and writes the body.
	 */
	Get, Post;

}
