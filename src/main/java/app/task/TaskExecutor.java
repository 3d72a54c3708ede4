package app.task;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{

	public static long						keepAliveSeconds	= 5L;
	public static int						threadCount			= 1;
	public ThreadPoolExecutor				threadPool;
	public ArrayBlockingQueue<Runnable>	workQueue;

	public RejectedExecutionHandler	handler	= new DiscardPolicy(this);

	public TaskExecutor(Context ctx, int coreQueueCount)
	{
		// Up to 32 waiting tasks. Beyond that, with all threads busy, the handler drops new ones.
		workQueue = new ArrayBlockingQueue<Runnable>(32);
		threadPool = new ThreadPoolExecutor(coreQueueCount, coreQueueCount, keepAliveSeconds, TimeUnit.SECONDS, workQueue,
				handler);
	}

	public <T extends Task> void submit(T t)
	{
		// Queued tasks with the same name are removed first, so only the newest waits. A running
		// task is unaffected. The queue's iterator tolerates removal during the loop.
		if (t.getPolicy() == QueuePolicy.updateold)
		{
			for (Runnable r : workQueue)
			{
				if (r.equals(t)) workQueue.remove(r);
			}
		}
		threadPool.execute(t);
	}

}
