/*
 * Calls HoldGuard.finishIfMatch twice on one activity and prints isFinishing after each call.
 * Because both calls use the same activity, the second line shows the matching call's effect;
 * GuardTest asserts that the first prints false and the second true.
 */
package com.norrivan.start.guard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Calls a guard as a library user would, without constructing one: finishIfMatch with a value that
 * does not match the guard's flag (false to begin with), then one that does.
 * Run: mvn -q test -Dtest=GuardExample
 */
@RunWith(RobolectricTestRunner.class)
public class GuardExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HoldGuard.finishIfMatch(true, activity);
		System.out.println("HoldGuard.finishIfMatch(true, activity): activity finishing = " + activity.isFinishing());
		HoldGuard.finishIfMatch(false, activity);
		System.out.println("HoldGuard.finishIfMatch(false, activity): activity finishing = " + activity.isFinishing());
	}
}
