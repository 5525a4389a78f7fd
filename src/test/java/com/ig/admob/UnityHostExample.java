/*
 * Runs one whole banner session as Unity would: a test-mode init, a smart banner placed at the
 * bottom, then load, show, hide and destroy. After each call it idles the main looper and prints
 * the call, the messages the Unity stub logged and the newest banner's state. It reuses
 * AdmobProxyTest.call, so it reaches the same singleton; with no tearDown here, its final destroy
 * is what resets that singleton.
 */
package com.ig.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part and no more: sets the current activity, gets the proxy, calls its methods by
 * name as JNI does, and lets the main looper idle between calls as Unity's frames would. Prints what
 * reached the Unity object and the banner's state. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private Activity mActivity;

	@Test
	public void run() throws Exception {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// The device's id, which a phone has and Robolectric's leaves unset.
		shadowOf(mActivity.getSystemService(TelephonyManager.class)).setDeviceId("355000000000001");
		UnityPlayer.currentActivity = mActivity;

		// The id matches the stub's pattern and test mode is on, so with the device id set above
		// the placeholder should read "Test Ad".
		call("init", "ca-app-pub-0000000000000000/0000000000", "AdmobListener", "true");
		call("createBannerAd", "SMART_BANNER");
		call("setBannerPosition", "Bottom");
		call("loadBannerAd");
		call("showBannerAd");
		call("hideBannerAd");
		call("destroy");
	}

	private void call(String pName, String... pArgs) throws Exception {
		AdmobProxyTest.call(pName, pArgs);
		// Idling after every call makes loadBannerAd's answer print under loadBannerAd, not under
		// a later call.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println(pName + Arrays.toString(pArgs));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("  Unity object <- " + item.msg);
		}
		// Each call then prints only its own messages.
		ShadowLog.clear();
		ViewGroup content = mActivity.findViewById(android.R.id.content);
		// Before createBannerAd there is no banner to describe.
		if (content.getChildCount() > 0) {
			AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
			int gravity = banner.getGravity();
			// The gravity is split with the masks: BOTTOM|CENTER_HORIZONTAL prints "at the bottom,
			// centred". After destroy the stub has removed the placeholder, so it prints "none".
			System.out.println("  banner: " + (banner.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE")
					+ ", at the " + ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? "bottom" : "top")
					+ ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? ", centred" : "")
					+ ", placeholder: " + (banner.getChildCount() > 0 ? "\"" + ((TextView) banner.getChildAt(0)).getText() + "\"" : "none"));
		}
	}
}
