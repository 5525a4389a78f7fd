/*
 * Checks each guard's static finishIfMatch through method references typed as BiConsumer<Boolean,
 * Activity>. A non-matching true must leave a fresh activity running, then false must finish it;
 * true goes first because a finish cannot be undone.
 */
package com.norrivan.start.guard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {
	@Test
	public void eachGuardFinishesTheActivityOnlyWhenTheValueMatchesItsFalseFlag() {
		// The list order gives the index in failure messages; "guard 2" is ToggleGuard.
		List<BiConsumer<Boolean, Activity>> guards = Arrays.asList(HoldGuard::finishIfMatch, ToggleFlag::finishIfMatch,
				ToggleGuard::finishIfMatch, ToggleLatch::finishIfMatch, ToggleSwitch::finishIfMatch, ToggleWatch::finishIfMatch);
		for (int i = 0; i < guards.size(); i++) {
			// A new activity for each guard, since the previous one is already finishing.
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			guards.get(i).accept(true, activity);
			assertFalse("guard " + i, activity.isFinishing());
			guards.get(i).accept(false, activity);
			assertTrue("guard " + i, activity.isFinishing());
		}
	}
}
