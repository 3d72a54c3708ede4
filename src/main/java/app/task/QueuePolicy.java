package app.task;

public enum QueuePolicy
{
	/**
	 * updateold replaces queued tasks of the same name. addnew just enqueues.
	 */
	updateold, addnew;
}
