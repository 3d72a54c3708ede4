package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Task implements Runnable
{

	public TaskDispatcher	mListener;
	public Handler			mHandler	= null;
	public Runnable		mRunnable;

	public boolean			handlerEnabled			= false;
	public boolean			isPrepared				= false;

	public Context				mContext;

	public Task(Context mContext, boolean enableHandler)
	{
		super();
		this.mContext = mContext;
		this.handlerEnabled = enableHandler;
		if (handlerEnabled)
		{
			// A looper is prepared only on a thread that lacks one, so the Handler below binds to
			// this thread. isPrepared later tells runLooper to loop.
			if (Looper.myLooper() == null)
			{
				isPrepared = true;
				Looper.prepare();
			}
			mHandler = new Handler();
		}
	}

	// tasks with the same name are treated as equal when replacing queued ones
	@Override
	public boolean equals(Object object)
	{
		// Matches any object whose toString equals this name. A null argument throws
		// NullPointerException.
		return getName().equals(object.toString());
	}

	public void runLooper()
	{
		if (isPrepared)
			Looper.loop();
	}

	@Override
	public void run()
	{
		// Rechecks on the worker thread, since the network may change while the task waits in the
		// queue.
		if (!checkNetwork())
			return;
		work();
		// Posts the follow-up runnable to the thread that built the task.
		if (handlerEnabled && mRunnable != null)
		{
			mHandler.post(mRunnable);
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}

	public abstract void work();

	public abstract String getName();

	public abstract QueuePolicy getPolicy();

	public abstract boolean checkNetwork();

}
