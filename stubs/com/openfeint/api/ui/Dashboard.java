// Stand-in for the OpenFeint game-network SDK: there is no dashboard to show, so each call writes
// to the log what it would show.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

public class Dashboard {

	private static final String TAG = "Dashboard";

	public static void open() {
		Log.i(TAG, "leaderboards " + Leaderboard.bestScores + ", achievements " + Achievement.unlocked);
	}

	public static void openLeaderboard(String leaderboardId) {
		Log.i(TAG, "leaderboard " + leaderboardId + ": best " + Leaderboard.bestScores.get(leaderboardId));
	}

	public static void openAchievements() {
		Log.i(TAG, "achievements " + Achievement.unlocked);
	}

}
