/*
 * Tracks open activities in one static Stack shared by every instance, top at the end;
 * pushActivity creates the stack, so it must run before getTopActivity or popActivity.
 */
package app.download;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager {
	public static Stack<Activity> activityStack;
	public static ActivityStackManager instance;

	public ActivityStackManager() {
	}

	public static ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public Activity getTopActivity() {
		return activityStack.lastElement();
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack();
		}

		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		if (activity != null && activityStack.contains(activity)) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void popToActivity(Class<?> cls) {
		if (!(activityStack == null || activityStack.size() == 0)) {
			// Pops from the top until the top's class matches, never popping the bottom entry: for
			// [A, B, C] and A.class it finishes C, then B.
			for (int i = activityStack.size() - 1; i > 0; --i) {
				Activity activity = activityStack.lastElement();
				if (activity.getClass().equals(cls)) {
					break;
				}
				popActivity(activity);
			}
		}
	}
}
