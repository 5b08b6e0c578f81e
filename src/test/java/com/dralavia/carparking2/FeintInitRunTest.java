/*
 * Checks that FeintInitRun sends scores, unlocks and dashboard requests to the game network only
 * after InitFeint. It also checks that with no active network each call shows its own toast and
 * leaves the activity's result cancelled. Each test gets a fresh session from newSession, then
 * calls the static methods in order, InitFeint first.
 */
package com.dralavia.carparking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeintInitRunTest {

	private Activity activity;

	@Before
	public void newSession() {
		// The game network is a new one for each test: nobody logged in, no scores
		ReflectionHelpers.setStaticField(OpenFeint.class, "sActivity", null);
		// These collections are read through the class, so they are static; clearing them keeps
		// one test's scores and unlocks out of the next.
		Leaderboard.bestScores.clear();
		Achievement.unlocked.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The instance is not kept, and the result codes checked below are read from this
		// activity.
		new FeintInitRun(activity);
	}

	@Test
	public void aScoreIsSubmittedOnceInitialized() {
		// Called before InitFeint, so the empty leaderboard below shows that a score is not
		// submitted until the network is initialized.
		FeintInitRun.submitScore(7, "1207267");
		assertTrue(Leaderboard.bestScores.isEmpty());

		FeintInitRun.InitFeint();
		FeintInitRun.submitScore(7, "1207267");
		assertEquals(Long.valueOf(7), Leaderboard.bestScores.get("1207267"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void theDashboardLeaderboardAchievementsAndUnlocksReachTheService() {
		FeintInitRun.InitFeint();
		FeintInitRun.unlockAchievement("firstStage");
		assertTrue(Achievement.unlocked.contains("firstStage"));
		// Each of the three calls below logs once under the Dashboard tag, and clearing first
		// makes the count exactly 3.
		ShadowLog.clear();
		FeintInitRun.openDashboard();
		FeintInitRun.OpenLeaderboard("1207267");
		FeintInitRun.openAchievements();
		assertEquals(3, ShadowLog.getLogsForTag("Dashboard").size());
	}

	@Test
	public void offlineEachCallSaysSo() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, each call's toast is checked right after it, since only the
		// latest toast can be read.
		shadowOf(manager).setActiveNetworkInfo(null);
		FeintInitRun.InitFeint();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		FeintInitRun.openDashboard();
		assertEquals("Cannot load Scores.No internet connetion", ShadowToast.getTextOfLatestToast());
		FeintInitRun.submitScore(7, "1207267");
		assertEquals("Error (offline) posting score.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

}
