/*
 * Keeps a static stack of activities so they can be finished one at a time or all at once by
 * class. pushActivity creates the shared stack on first use. finishActivity drops an activity from
 * the stack when it is there, and finishes it even if it was never pushed.
 */
package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public final class ActivityStack

{

	private static Stack<Activity> stack = null;

	private static ActivityStack instance = null;

	private ActivityStack()
	{
	}

	public static ActivityStack getInstance()
	{
		if (null == instance)
		{
			instance = new ActivityStack();
		}
		return instance;
	}

	public static void pushActivity(Activity activity)
	{
		if (null == stack)
		{
			stack = new Stack<Activity>();
		}
		stack.add(activity);
	}

	public static void finishActivity(Activity activity)
	{
		if (null != activity)
		{
			if (null != stack)
			{
				stack.remove(activity);
			}
			activity.finish();

		}
	}

	/**
	 * 
	 * 结束栈中所有指定类的Activity
	 * 
	 * 
	 * 
	 * @param activityClass
	 *            指定Activity
	 */

	public static void finishActivitiesByClass(Class<?> activityClass)
	{
		if (null == stack)
		{
			return;
		}
		// 遍历副本，finishActivity 会从栈中移除元素
		for (Activity activity : new ArrayList<Activity>(stack))
		{
			// This is an exact class match, so subclasses of activityClass stay open.
			if (activity.getClass().equals(activityClass))
			{
				finishActivity(activity);
			}
		}
	}
}
