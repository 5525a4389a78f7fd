// Stand-in for the legacy AdMob SDK's AdRequest (com.google.ads.AdRequest), an ad service that no
// registry serves: a request that may name test devices, and the error codes of a failed load.
// Left out of the plug-in jar.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public enum ErrorCode {
		/**
		 * Only INVALID_REQUEST here; the SDK also defines NO_FILL and others.
		 */
		INVALID_REQUEST
	}

	final Set<String> mTestDevices = new HashSet<String>();

	public AdRequest addTestDevice(String pDeviceId) {
		// A device without an id (none was read) names no test device.
		if (pDeviceId != null) {
			mTestDevices.add(pDeviceId);
		}
		return this;
	}
}
