// Stand-in for the legacy AdMob SDK's AdSize (com.google.ads.AdSize), an ad service that no registry
// serves: the five banner sizes, in dp; SMART_BANNER takes the full width. Left out of the plug-in jar.
package com.google.ads;

public class AdSize {
	public static final int FULL_WIDTH = -1;

	public static final AdSize BANNER = new AdSize(320, 50);
	/**
	 * A fixed 50 dp here; the SDK's smart banner height follows the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int mWidth;
	final int mHeight;

	private AdSize(int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
