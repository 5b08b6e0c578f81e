/*
 * Connects the game to the OpenFeint social gaming service through static calls. InitFeint starts
 * the service with the game's settings. Three open methods show the leaderboard, achievements and
 * dashboard pages, and submitScore and unlockAchievement post results. Every static method reads
 * the activity stored in mAct by the constructor, so an instance must be built before any of them
 * is called. Network and login checks run before each page is opened, and problems are shown to
 * the player as toasts.
 */
package com.dralavia.carparking2;

import android.app.Activity;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class FeintInitRun extends OpenFeint {

	/**
	 * Name, key, secret and ID handed to OpenFeintSettings in InitFeint to identify the game to
	 * the service.
	 */
	final static String gameName = "Car Parking 2", gameKey = "YOUR_GAME_KEY", gameSecret = "YOUR_GAME_SECRET", gameID = "YOUR_GAME_ID";

	/**
	 * Static so the static methods can show toasts and set results on it; it holds whichever
	 * activity was passed to the most recently built instance.
	 */
	private static Activity mAct;

	public FeintInitRun(final Activity act) {
		mAct = act;
	}

	// ---------------------- Initializing Openfeint ---------------------------
	public static void InitFeint() {

		// OpenFeint.initialize receives the stored activity, so the constructor must already have
		// run; the anonymous delegate overrides nothing.
		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey,
				gameSecret, gameID);
		OpenFeint.initialize(mAct, settings, new OpenFeintDelegate() {
		});

		// Initialization still goes ahead when offline; the toast only warns the player.
		if (!OpenFeint.isNetworkConnected()) {

			Toast.makeText(mAct, "No internet connection", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// -----------------------------------------------------
	public static void OpenLeaderboard(String leaderboardId) {
		if (OpenFeint.isNetworkConnected()) {
			// When online but not logged in, the page is still opened after a short toast, so both
			// branches end in the same Dashboard call.
			if (OpenFeint.isUserLoggedIn()) {

				Dashboard.openLeaderboard(leaderboardId);
			} else {

				Toast.makeText(mAct, "Initializing Feint", Toast.LENGTH_SHORT)
						.show();

				Dashboard.openLeaderboard(leaderboardId);

			}
		} else {

			Toast.makeText(mAct,
					"Cannot load Scores.No internet connetion",
					Toast.LENGTH_LONG).show();

		}
	}

	// ---------------------------------------------------------------------------
	public static void openAchievements() {
		// Same online and login pattern as OpenLeaderboard; the offline message here also speaks
		// of scores.
		if (OpenFeint.isNetworkConnected()) {
			if (OpenFeint.isUserLoggedIn()) {
				Dashboard.openAchievements();
			} else {
				Toast.makeText(mAct, "Initializing Feint", Toast.LENGTH_SHORT)
						.show();

				Dashboard.openAchievements();

			}
		} else {

			Toast.makeText(mAct,
					"Cannot load Scores.No internet connetion",
					Toast.LENGTH_LONG).show();

		}

	}

	// ---------------------------------------------------------------------------
	public static void openDashboard() {
		// Same checks again, opening the main dashboard page; Game calls this from its options
		// menu.
		if (OpenFeint.isNetworkConnected()) {
			if (OpenFeint.isUserLoggedIn()) {
				Dashboard.open();
			} else {
				Toast.makeText(mAct, "Initializing Feint", Toast.LENGTH_SHORT)
						.show();

				Dashboard.open();
			}
		} else {

			Toast.makeText(mAct,
					"Cannot load Scores.No internet connetion",
					Toast.LENGTH_LONG).show();

		}

	}

	// -----------------------Submitting Scores-----------------------------------------------
	public static void submitScore(long score, String leaderboardId) {

		// When no user is logged in, nothing is submitted and no result is set; the call simply
		// returns.
		if (OpenFeint.isUserLoggedIn()) {
			Score s = new Score(score, null);

			Leaderboard leaderboard = new Leaderboard(leaderboardId);

			s.submitTo(leaderboard, new Score.SubmitToCB() {

				@Override
				public void onSuccess(boolean newHighScore) {

					// The outcome reaches the stored activity only as its result code: RESULT_OK
					// on success, RESULT_CANCELED plus a toast with the message on failure.
					mAct.setResult(Activity.RESULT_OK);

				}

				@Override
				public void onFailure(String exceptionMessage) {
					Toast.makeText(mAct,
							"Error (" + exceptionMessage + ") posting score.",
							Toast.LENGTH_SHORT).show();
					mAct.setResult(Activity.RESULT_CANCELED);

				}

			});

		}
	}

	// --------------------------------------------------------------------------------------------------------------
	public static void unlockAchievement(String achievement) {

		// Unlike submitScore, no login or network check is made before the unlock is tried; the
		// callbacks set the activity result the same way.
		Achievement unlockable = new Achievement(achievement);
		unlockable.unlock(new Achievement.UnlockCB() {

			@Override
			public void onSuccess(boolean newUnlock) {

				mAct.setResult(Activity.RESULT_OK);

			}

			@Override
			public void onFailure(String exceptionMessage) {
				Toast.makeText(mAct,
						"Error (" + exceptionMessage + ") unlocking achievement.",
						Toast.LENGTH_SHORT).show();
				mAct.setResult(Activity.RESULT_CANCELED);

			}

		});

	}

}
