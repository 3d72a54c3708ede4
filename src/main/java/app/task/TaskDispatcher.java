package app.task;

import app.log.LogUtil;

public abstract class TaskDispatcher<T extends Task, P>
{

	public TaskExecutor	executor;

	public void setExecutor(TaskExecutor executor)
	{
		this.executor = executor;
	}

	/**
	 * With no executor the task gets its own thread. Otherwise it is queued on the executor.
	 */
	public void process()
	{
		T task = createTask();
		task.mListener = this;
		if (canProcess(task))
		{
			LogUtil.d(task.getName() + "  start process");
			if (executor == null)
			{
				new Thread(task).start();
			} else
			{
				executor.submit(task);
			}
			// Must follow start or submit. Looper.loop blocks this thread, but only when the
			// task's constructor prepared a looper here.
			task.runLooper();
		}
	}

	public boolean canProcess(T task)
	{
		if (task.checkNetwork())
		{
			LogUtil.d(task.getName() + "  can process");
			return true;
		}
		return false;
	}

	public abstract T createTask();

	public abstract void onSuccess(int status, final P data);

	public abstract void onError(int status, final String msg);

}
