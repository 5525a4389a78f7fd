// Stand-in for the legacy AdMob SDK's AdView (com.google.ads.AdView), an ad service that no registry
// serves. It serves no ads: loadAd posts its answer to the UI thread, where an ad unit id of AdMob's
// form (ca-app-pub-digits/digits) gets a plain solid placeholder of the AdSize ("Test Ad" on it when
// the request names a test device, else "Ad") and onReceiveAd, and any other id gets
// onFailedToReceiveAd(INVALID_REQUEST). Left out of the plug-in jar.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

public class AdView extends RelativeLayout implements Ad {
	private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	private final AdSize mAdSize;
	private final String mAdUnitId;
	private AdListener mAdListener;
	private Runnable mPendingAnswer;

	public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
		super(pActivity);
		mAdSize = pAdSize;
		mAdUnitId = pAdUnitId;
	}

	public void setAdListener(AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		stopLoading();
		mPendingAnswer = new Runnable() {
			@Override
			public void run() {
				mPendingAnswer = null;
				// Decided by the id's form alone; the SDK asks its servers, which this never
				// contacts.
				if (AD_UNIT_ID.matcher(mAdUnitId).matches()) {
					showPlaceholder(!pAdRequest.mTestDevices.isEmpty());
					if (mAdListener != null) {
						mAdListener.onReceiveAd(AdView.this);
					}
				} else if (mAdListener != null) {
					mAdListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				}
			}
		};
		mUiHandler.post(mPendingAnswer);
	}

	public void stopLoading() {
		if (mPendingAnswer != null) {
			mUiHandler.removeCallbacks(mPendingAnswer);
			mPendingAnswer = null;
		}
	}

	public void destroy() {
		stopLoading();
		removeAllViews();
	}

	private void showPlaceholder(boolean pTest) {
		removeAllViews();
		TextView placeholder = new TextView(getContext());
		placeholder.setText(pTest ? "Test Ad" : "Ad");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(pTest ? 0xFF1565C0 : 0xFF424242);
		placeholder.setGravity(Gravity.CENTER);
		float density = getResources().getDisplayMetrics().density;
		int width = mAdSize.mWidth == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : Math.round(mAdSize.mWidth * density);
		addView(placeholder, new LayoutParams(width, Math.round(mAdSize.mHeight * density)));
	}
}
