// Stand-in for the OpenFeint game-network SDK, which no registry serves: written from this
// project's callers only. There are no accounts: once initialized, the local player is logged in.
package com.openfeint.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class OpenFeint {

	private static Activity sActivity = null;

	public static void initialize(Activity activity, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		sActivity = activity;
	}

	/** Whether the system has a connected network; false before initialize. */
	public static boolean isNetworkConnected() {
		if (sActivity == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isUserLoggedIn() {
		return sActivity != null;
	}

}
