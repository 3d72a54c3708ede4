package app.http;

import app.task.TaskDispatcher;

/**
 * Dispatcher whose success data is the response body text.
 */
public abstract class HttpTaskDispatcher extends TaskDispatcher<HttpTask, String>
{
}
