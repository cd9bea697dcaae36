/*
 * Checks that ActivityStack.finishActivitiesByClass finishes every pushed activity of the given
 * class, leaves the others running, and tolerates an empty stack.
 */
package app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
	public static class FlowActivity extends Activity {
	}

	public static class OtherActivity extends Activity {
	}

	@Test
	public void finishesEveryActivityOfOneClass() {
		// Clearing the static stack removes activities that earlier tests in the same process
		// pushed, and the next call must then run on the null stack without throwing.
		ReflectionHelpers.setStaticField(ActivityStack.class, "stack", null);
		ActivityStack.finishActivitiesByClass(FlowActivity.class);

		Activity first = Robolectric.buildActivity(FlowActivity.class).setup().get();
		Activity second = Robolectric.buildActivity(FlowActivity.class).setup().get();
		Activity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		ActivityStack.pushActivity(first);
		ActivityStack.pushActivity(second);
		ActivityStack.pushActivity(other);
		ActivityStack.finishActivitiesByClass(FlowActivity.class);

		// Both FlowActivity instances finish, not only the latest one.
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(other.isFinishing());
	}
}
