// Stand-in for the AppBrain ad SDK, which no registry serves: there are no ads to be had, so
// none is shown.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class AppBrain {

	public static class Ads {
		/** Shows no interstitial, and says so: false. */
		public boolean maybeShowInterstitial(Activity activity) {
			return false;
		}
	}

	private static final Ads ADS = new Ads();

	public static void initApp(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

}
