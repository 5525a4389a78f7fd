/*
 * Keeps one banner ad view for the current Unity activity and reports its life cycle to a named
 * Unity object through UnitySendMessage. init stores the ad unit, listener name and test flag
 * once; createBannerAd then builds the view, and load, show, hide, position and stop act only on
 * that view. Every banner method posts its work to the activity's UI thread and checks the mIsInit
 * or mIsCreatedBanner flags there. destroy clears all state, so init must run again before any
 * other call does anything.
 */
package com.ig.admob;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

public final class AdmobProxy {
	private final static String CLASS_NAME = AdmobProxy.class.toString();
	
	/**
	 * Lazily created single instance that holds all the state the methods share.
	 */
	private static AdmobProxy mInstance;
	private Activity mCurrentActivity;
	
	/**
	 * Null when init got null or an empty string, which makes init fail.
	 */
	private String mAdUnitId;
	private String mDeviceId;
	/**
	 * Name of the Unity object that receives callbacks; when null, events are only logged or
	 * dropped.
	 */
	private String mUnityListenerName;
	
	private boolean mIsInit;
	private boolean mIsTest;
	
	/**
	 * Set together with mAdBannerView on creation; banner operations require both, and destroy
	 * resets both.
	 */
	private boolean mIsCreatedBanner;
	private AdView mAdBannerView;
	
	private AdmobProxy() {
		
	}
	
	/**
	 * Returns the same object on every call, creating it on first use.
	 */
	private static AdmobProxy getInstance() {
		if (mInstance == null) {
			mInstance = new AdmobProxy();
		}
		return mInstance;
	}
	
	// init (AdUnitId, UnityListenerName, isTest)
	private void init(String pAdUnitId, String pUnityListenerName, String pIsTest) {
		// A second call after a successful init does nothing; after a failed init mIsInit stays
		// false, so init can be retried.
		if (!mIsInit) {
			mCurrentActivity = UnityPlayer.currentActivity;
			// Null stays null and the empty string becomes null; any other value is kept as given.
			if (pAdUnitId == null || !pAdUnitId.equals("")) {
				mAdUnitId = pAdUnitId;
			} else {
				mAdUnitId = null;
			}
			
			if (pUnityListenerName == null || !pUnityListenerName.equals("")) {
				mUnityListenerName = pUnityListenerName;
			} else {
				mUnityListenerName = null;
			}
			
			// Only the exact string "true" turns on test mode; the device ID read here is later
			// added as the test device on every banner request. Without an activity init fails below.
			if (pIsTest != null && pIsTest.equals("true") && mCurrentActivity != null) {
				mIsTest = true;
				
				TelephonyManager telManager = (TelephonyManager) mCurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
				mDeviceId = telManager.getDeviceId();
				Log.i(CLASS_NAME, "init() testMode");
			}
			
			// Success needs both an activity and a non-empty ad unit; the listener name is
			// optional and only decides whether OnInit or OnFailToInit is sent.
			if (mCurrentActivity != null && mAdUnitId != null) {
				mIsInit = true;
				Log.i(CLASS_NAME, "init() success : " + mCurrentActivity);
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnInit", "");
				}
			} else {
				Log.i(CLASS_NAME, "init() error. Check that AdUnitId is null or empty string.");
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnFailToInit", "");
				}
			}
		}
	} // init method
	
	// Banner Ad
	// createBannerAd (Size)
	private void createBannerAd(final String pSize) {
		// With no activity nothing is posted, so no failure message reaches Unity.
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String msg = null;
					
					if (mIsInit) {
						// Only one banner may exist; a second call reports OnFailToCreateBanner
						// until destroy clears the view.
						if (mIsCreatedBanner == false && mAdBannerView == null) {
							// Unknown or null size names fall back to BANNER; for example
							// "IAB_MRECT" selects IAB_MRECT and "Large" gives BANNER.
							AdSize adSize = AdSize.BANNER;
							if (pSize != null) {
								if (pSize.equals("SMART_BANNER")) {
									adSize = AdSize.SMART_BANNER;
								} else if (pSize.equals("IAB_BANNER")) {
									adSize = AdSize.IAB_BANNER;
								} else if (pSize.equals("IAB_LEADERBOARD")) {
									adSize = AdSize.IAB_LEADERBOARD;
								} else if (pSize.equals("IAB_MRECT")) {
									adSize = AdSize.IAB_MRECT;
								}
							}
							mAdBannerView = new AdView(mCurrentActivity, adSize, mAdUnitId);
							// The view fills the whole content area, and its gravity places the ad
							// inside that area, which is how setBannerPosition moves it.
							mCurrentActivity.addContentView(mAdBannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							mAdBannerView.setGravity(Gravity.CENTER_HORIZONTAL);
							// Connects the banner to mAdListener, whose callbacks forward ad
							// events to Unity.
							mAdBannerView.setAdListener(mAdListener);
							mIsCreatedBanner = true;
							
							if (mUnityListenerName != null) {
								UnityPlayer.UnitySendMessage(mUnityListenerName, "OnCreateBanner", "");
							}
						} else {
							msg = "createBannerAd() error. AdBannerView already is created";
							Log.i(CLASS_NAME, msg);
							if (mUnityListenerName != null) {
								UnityPlayer.UnitySendMessage(mUnityListenerName, "OnFailToCreateBanner", msg);
							}
						}
					} else {
						msg = "createBannerAd() error. not init. first, call init()";
						Log.i(CLASS_NAME, msg);
						if (mUnityListenerName != null) {
							UnityPlayer.UnitySendMessage(mUnityListenerName, "OnFailToCreateBanner", msg);
						}
					}
				} // run
			}); // runOnUiThread
		}
	}
	
	private void loadBannerAd() {
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Loading before createBannerAd only logs; no message is sent to Unity.
					if (mIsCreatedBanner && mAdBannerView != null) {
						AdRequest adRequest = new AdRequest();
						// In test mode the device ID read during init is marked as a test device
						// on each request.
						if (mIsTest) {
							adRequest.addTestDevice(mDeviceId);
						}
						mAdBannerView.loadAd(adRequest);
					} else {
						Log.i(CLASS_NAME, "loadBannerAd : AdView is null. first, call createBannerAd()");
					}
				}
			});
		}
	}
	
	private void showBannerAd() {
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (mIsCreatedBanner && mAdBannerView != null) {
						// Showing and hiding only toggle visibility; the view stays attached and
						// keeps its loaded ad.
						mAdBannerView.setVisibility(View.VISIBLE);
					} else {
						Log.i(CLASS_NAME, "showBannerAd : AdView is null. first, call createBannerAd()");
					}
				}
			});
		}
	}
	
	private void hideBannerAd() {
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (mIsCreatedBanner && mAdBannerView != null) {
						mAdBannerView.setVisibility(View.GONE);
					} else {
						Log.i(CLASS_NAME, "hideBannerAd : AdView is null. first, call createBannerAd()");
					}
				}
			});
		}
	}
	
	private void stopLoading() {
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Also reached from the ad listener after each received or failed ad.
					if (mIsCreatedBanner && mAdBannerView != null) {
						mAdBannerView.stopLoading();
					} else {
						Log.i(CLASS_NAME, "stopLoading : AdView is null. first, call createBannerAd()");
					}
				}
			});
		}
	}
	
	 // pPosition = Top or Bottom
	private void setBannerPosition(final String pPosition) {
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (mIsCreatedBanner && mAdBannerView != null) {
						// Only "Bottom" moves the banner down; null or any other string gives TOP
						// | CENTER_HORIZONTAL.
						int gravity = Gravity.TOP;
						if (pPosition != null) {
							if (pPosition.equals("Bottom")) {
								gravity = Gravity.BOTTOM;
							}
						}
						
						gravity = gravity | Gravity.CENTER_HORIZONTAL;
						mAdBannerView.setGravity(gravity);
					} else {
						Log.i(CLASS_NAME, "setBannerPosition : AdView is null. first, call createBannerAd()");
					}
				}
			});
		}
	}
	
	/**
	 * Each callback forwards to Unity only when a listener name is set, otherwise it just logs.
	 */
	private AdListener mAdListener = new AdListener() {

		@Override
		public void onReceiveAd(Ad pAd) {
			if (mUnityListenerName == null) {
				Log.i(CLASS_NAME, "onReceiveAd : UnityListenerName is null.");
			} else {
				// stopLoading posts a separate UI task, so loading stops after this callback
				// returns.
				stopLoading();
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnReceiveAd", "");
				}
			}
		}
		
		@Override
		public void onPresentScreen(Ad pAd) {
			if (mUnityListenerName == null) {
				Log.i(CLASS_NAME, "onPresentScreen : UnityListenerName is null.");
			} else {
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnPresentScreen", "");
				}
			}
		}
		
		@Override
		public void onLeaveApplication(Ad pAd) {
			if (mUnityListenerName == null) {
				Log.i(CLASS_NAME, "onLeaveApplication : UnityListenerName is null.");
			} else {
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnLeaveApplication", "");
				}
			}
		}
		
		@Override
		public void onFailedToReceiveAd(Ad pAd, AdRequest.ErrorCode pErrorCode) {
			if (mUnityListenerName == null) {
				Log.i(CLASS_NAME, "onFailedToReceiveAd : UnityListenerName is null.");
			} else {
				// The error code's string form is both logged and sent as the Unity message
				// argument.
				Log.d(CLASS_NAME, "onFailedToReceiveAd Error : " + pErrorCode.toString());
				
				stopLoading();
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnFailedToReceiveAd", pErrorCode.toString());
				}
			}
		}
		
		@Override
		public void onDismissScreen(Ad pAd) {
			if (mUnityListenerName == null) {
				Log.i(CLASS_NAME, "onDismissScreen : UnityListenerName is null.");
			} else {
				if (mUnityListenerName != null) {
					UnityPlayer.UnitySendMessage(mUnityListenerName, "OnDismissScreen", "");
				}
			}
		}
	}; // AdListener Class
	
	/**
	 * The reset runs on the UI thread after earlier posted tasks, because they are queued first.
	 */
	private void destroy() {
		if (mCurrentActivity != null) {
			mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mAdBannerView != null) {
						// Stops, hides and destroys the banner before dropping the reference, so a
						// later createBannerAd builds a new one.
						mAdBannerView.stopLoading();
						mAdBannerView.setVisibility(View.GONE);
						mAdBannerView.destroy();
						mAdBannerView = null;
					}
					
					// With the activity cleared, every method's outer check fails until init reads
					// UnityPlayer.currentActivity again.
					mCurrentActivity = null;
					mAdUnitId = null;
					mUnityListenerName = null;
					mDeviceId = null;
					mIsInit = false;
					mIsTest = false;
					mIsCreatedBanner = false;
				}
			});
		}
	}
}
