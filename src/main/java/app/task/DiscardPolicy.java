package app.task;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class DiscardPolicy implements RejectedExecutionHandler
{

	public DiscardPolicy(TaskExecutor taskExecutor)
	{
	}

	/**
	 * Rejected tasks are dropped with no listener callback.
	 */
	@Override
	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor)
	{
	}

}
