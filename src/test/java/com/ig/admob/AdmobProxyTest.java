/*
 * Robolectric tests that drive the AdmobProxy singleton only by reflection, with string arguments,
 * and check two outputs: the messages the UnityPlayer stub logs under the tag "Unity", which
 * sent() reads and clears, and the last view added to the activity's content. Each test sets a
 * fresh activity, calls init, createBannerAd and loadBannerAd in that order, and idles the main
 * looper so that the stub AdView's posted answer runs. The singleton outlives each test, so
 * tearDown's destroy is what lets the next test's init take effect.
 */
package com.ig.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Drives AdmobProxy as Unity does: getInstance(), then its methods by name, with the main looper idling between frames. */
@RunWith(RobolectricTestRunner.class)
public class AdmobProxyTest {
	/**
	 * Matches the stub AdView's ca-app-pub-digits/digits pattern, so loads with it succeed;
	 * "my-ad-unit" is the id that fails.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-1234567890/1234567890";

	private Activity mActivity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its content view exists
		// for banner() to search.
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = mActivity;
	}

	@After
	public void tearDown() throws Exception {
		// Without this the next test's init would be ignored, because a second init sends nothing
		// until destroy, as the first test shows.
		call("destroy");
	}

	/** The singleton, as Unity gets it through JNI, which ignores private. */
	private static Object proxy() throws Exception {
		Method getInstance = AdmobProxy.class.getDeclaredMethod("getInstance");
		// getDeclaredMethod also finds non-public methods, but invoking one still needs access
		// checks turned off; the null receiver works because getInstance is static.
		getInstance.setAccessible(true);
		return getInstance.invoke(null);
	}

	/** Calls an AdmobProxy method by name, as Unity does through JNI; UnityHostExample calls it too. */
	static void call(String pName, String... pArgs) throws Exception {
		Class<?>[] types = new Class<?>[pArgs.length];
		// Every parameter is typed String, so call("init", a, b, c) finds only init(String,
		// String, String); a name with no all-String overload of that arity throws
		// NoSuchMethodException.
		Arrays.fill(types, String.class);
		Method method = AdmobProxy.class.getDeclaredMethod(pName, types);
		method.setAccessible(true);
		// The cast spreads the arguments; with none, an empty array matches a no-argument method.
		method.invoke(proxy(), (Object[]) pArgs);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as the stub AdView's load answer; without
		// it no OnReceiveAd or placeholder appears.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages that reached the Unity object, oldest first; reading them clears them. */
	private static List<String> sent() {
		List<String> messages = new ArrayList<>();
		// The stub logs each send as "object.method(message)", so ("Ads", "OnInit", "") arrives as
		// "Ads.OnInit()".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		// Clearing means each read returns only what arrived since the previous read.
		ShadowLog.clear();
		return messages;
	}

	/** The newest banner added to the activity. */
	private AdView banner() {
		ViewGroup content = mActivity.findViewById(android.R.id.content);
		// After destroy the old AdView stays in the content view, so the newest banner is the last
		// child; a last child of another type throws ClassCastException.
		return (AdView) content.getChildAt(content.getChildCount() - 1);
	}

	private TextView placeholder() {
		// The stub's placeholder TextView exists only after a successful load; without one this
		// returns null.
		return (TextView) banner().getChildAt(0);
	}

	private void initCreateLoad(String pAdUnitId, String pListener, String pIsTest, String pSize) throws Exception {
		call("init", pAdUnitId, pListener, pIsTest);
		call("createBannerAd", pSize);
		call("loadBannerAd");
		idle();
	}

	@Test
	public void initRunsOnceUntilDestroyAndFailsWithoutAdUnitId() throws Exception {
		// The second init must add nothing, so exactly one OnInit is expected.
		call("init", AD_UNIT_ID, "Ads", "false");
		call("init", AD_UNIT_ID, "Ads", "false");
		assertEquals(Arrays.asList("Ads.OnInit()"), sent());

		call("destroy");
		// An empty ad unit id yields OnFailToInit instead of OnInit.
		call("init", "", "Ads", "false");
		assertEquals(Arrays.asList("Ads.OnFailToInit()"), sent());
	}

	@Test
	public void testModeNamesTheDeviceAsTestDevice() throws Exception {
		// Robolectric leaves the id unset, and the stub AdRequest ignores a null test device, so
		// without an id the placeholder would read "Ad", not "Test Ad".
		shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("355000000000001");
		initCreateLoad(AD_UNIT_ID, "Ads", "true", "BANNER");
		assertEquals("Test Ad", placeholder().getText().toString());
	}

	@Test
	public void createBannerAdAddsABannerOfEachSizeAndFallsBackToBanner() throws Exception {
		String[] sizes = { "BANNER", "SMART_BANNER", "IAB_BANNER", "IAB_LEADERBOARD", "IAB_MRECT", "UNKNOWN" };
		// The stub scales dp by display density, so these dp sizes match only because the density
		// here is 1; SMART_BANNER gives MATCH_PARENT and the unknown name falls back to BANNER's
		// 320 by 50.
		int[][] dimensions = { { 320, 50 }, { ViewGroup.LayoutParams.MATCH_PARENT, 50 }, { 468, 60 }, { 728, 90 }, { 300, 250 }, { 320, 50 } };
		for (int i = 0; i < sizes.length; i++) {
			initCreateLoad(AD_UNIT_ID, "Ads", "false", sizes[i]);
			// The size name is the failure message, so a mismatch names the size that broke.
			assertEquals(sizes[i], Arrays.asList("Ads.OnInit()", "Ads.OnCreateBanner()", "Ads.OnReceiveAd()"), sent());
			ViewGroup.LayoutParams params = placeholder().getLayoutParams();
			assertEquals(sizes[i], dimensions[i][0], params.width);
			assertEquals(sizes[i], dimensions[i][1], params.height);
			// Resets the singleton each round; otherwise the next init is ignored and
			// createBannerAd reports the banner as already created.
			call("destroy");
		}
	}

	@Test
	public void createBannerAdFailsBeforeInitAndASecondTime() throws Exception {
		call("init", "", "Ads", "false");
		// After the failed init the proxy is still uninitialised, so createBannerAd reports its
		// error text as the message argument.
		call("createBannerAd", "BANNER");
		assertEquals(Arrays.asList("Ads.OnFailToInit()", "Ads.OnFailToCreateBanner(createBannerAd() error. not init. first, call init())"), sent());

		call("destroy");
		call("init", AD_UNIT_ID, "Ads", "false");
		call("createBannerAd", "BANNER");
		// A second createBannerAd in the same session fails instead of replacing the banner.
		call("createBannerAd", "BANNER");
		assertEquals(Arrays.asList("Ads.OnInit()", "Ads.OnCreateBanner()",
				"Ads.OnFailToCreateBanner(createBannerAd() error. AdBannerView already is created)"), sent());
	}

	@Test
	public void loadBannerAdAnswersUnityWithReceiveOrFailure() throws Exception {
		initCreateLoad(AD_UNIT_ID, "Ads", "false", "BANNER");
		// Index 2 follows OnInit and OnCreateBanner.
		assertEquals("Ads.OnReceiveAd()", sent().get(2));

		call("destroy");
		// The non-empty id passes init but does not match the stub's pattern, so the load answers
		// INVALID_REQUEST.
		initCreateLoad("my-ad-unit", "Ads", "false", "BANNER");
		assertEquals("Ads.OnFailedToReceiveAd(INVALID_REQUEST)", sent().get(2));
	}

	@Test
	public void showAndHideBannerAdSetItsVisibility() throws Exception {
		initCreateLoad(AD_UNIT_ID, "Ads", "false", "BANNER");
		call("hideBannerAd");
		// Hiding uses GONE, not INVISIBLE.
		assertEquals(View.GONE, banner().getVisibility());
		call("showBannerAd");
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void setBannerPositionPutsTheBannerAtBottomOrElseTopCentred() throws Exception {
		initCreateLoad(AD_UNIT_ID, "Ads", "false", "BANNER");
		call("setBannerPosition", "Bottom");
		// The gravity is read from the AdView itself, a RelativeLayout, as vertical and horizontal
		// flags combined.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, banner().getGravity());
		call("setBannerPosition", "Top");
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, banner().getGravity());
	}

	@Test
	public void stopLoadingDropsAPendingLoad() throws Exception {
		call("init", AD_UNIT_ID, "Ads", "false");
		call("createBannerAd", "BANNER");
		call("loadBannerAd");
		// Called before idle() runs the posted answer, so the answer is removed: no OnReceiveAd
		// arrives and no placeholder is added.
		call("stopLoading");
		idle();
		assertEquals(Arrays.asList("Ads.OnInit()", "Ads.OnCreateBanner()"), sent());
		assertEquals(0, banner().getChildCount());
	}

	@Test
	public void adEventsReachTheUnityObjectOnlyWithAListenerName() throws Exception {
		// The listener the proxy holds is fetched so its callbacks can be fired by hand, since the
		// stub AdView never fires the screen callbacks.
		Field field = AdmobProxy.class.getDeclaredField("mAdListener");
		field.setAccessible(true);
		List<String> all = Arrays.asList("Ads.OnInit()", "Ads.OnCreateBanner()", "Ads.OnReceiveAd()", "Ads.OnPresentScreen()",
				"Ads.OnDismissScreen()", "Ads.OnLeaveApplication()");
		// With an empty listener name no message at all is expected, not even OnInit.
		for (String listener : new String[] { "Ads", "" }) {
			initCreateLoad(AD_UNIT_ID, listener, "false", "BANNER");
			AdListener adListener = (AdListener) field.get(proxy());
			adListener.onPresentScreen(banner());
			adListener.onDismissScreen(banner());
			adListener.onLeaveApplication(banner());
			assertEquals(listener.isEmpty() ? Collections.emptyList() : all, sent());
			call("destroy");
		}
	}

	@Test
	public void destroyRemovesTheBannerAndANewInitBannerAndLoadWorkAgain() throws Exception {
		initCreateLoad(AD_UNIT_ID, "Ads", "false", "BANNER");
		AdView first = banner();
		call("destroy");
		// The old banner is hidden and the stub's destroy removed its placeholder, yet it stays in
		// the content view.
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(0, first.getChildCount());
		// Discards whatever destroy sent, so the next assertion sees only the new session's
		// messages.
		sent();

		initCreateLoad(AD_UNIT_ID, "Ads", "false", "BANNER");
		assertEquals(Arrays.asList("Ads.OnInit()", "Ads.OnCreateBanner()", "Ads.OnReceiveAd()"), sent());
		assertNotSame(first, banner());
		assertEquals("Ad", placeholder().getText().toString());
	}
}
