// Stand-in for the legacy AdMob SDK's AdListener (com.google.ads.AdListener), an ad service that no
// registry serves: the five callbacks an AdView reports through. Left out of the plug-in jar.
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad pAd);

	void onFailedToReceiveAd(Ad pAd, AdRequest.ErrorCode pErrorCode);

	void onPresentScreen(Ad pAd);

	void onDismissScreen(Ad pAd);

	void onLeaveApplication(Ad pAd);
}
