/*
 * Checks the stage list. Rows come in stage order with stars from each stage's best move count,
 * and a tap starts Game with the parcelled stage in its intent. It also checks how Main handles
 * the result a game returns: best scores are kept and submitted, Next starts the following stage,
 * and a cancelled game changes nothing. finishGame taps a row and hands Main an OK result for the
 * activity it started, so the result handling runs without a Game.
 */
package com.dralavia.carparking2;

import static com.dralavia.carparking2.Screens.image;
import static com.dralavia.carparking2.Screens.row;
import static com.dralavia.carparking2.Screens.startMain;
import static com.dralavia.carparking2.Screens.tap;
import static com.dralavia.carparking2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.dralavia.carparking2.logic.Stage;
import com.openfeint.api.resource.Leaderboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void clearLeaderboards() {
		// The static leaderboard map would otherwise carry scores from one test into the next.
		Leaderboard.bestScores.clear();
	}

	@Test
	public void listsTheStagesInNumberOrderWithTheStarsOfTheirBestMoves() {
		Main main = startMain();
		assertEquals("Car Parking 2 - Select Stage", main.getTitle().toString());
		for (int position = 0; position < 3; position++)
			assertEquals(String.valueOf(position + 1), text(row(main, position), R.id.stageIdTextView));
		// Stage 3 is best solved in 12 moves: one full star and a half one
		View row = row(main, 2);
		assertEquals(R.drawable.starsfilled, image(row, R.id.star1));
		assertEquals(R.drawable.halfempty, image(row, R.id.star2));
		assertEquals(R.drawable.starsempty, image(row, R.id.star3));
		// No game has been finished yet, so the cup image stays hidden.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.starImageView).getVisibility());
	}

	@Test
	public void aTappedStageStartsTheGameAndReopensAtTheNextLaunch() {
		tap(startMain(), 2);
		// A fresh Main built after the tap reopens the stage that was last started, and that
		// reopened game's intent is checked below.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Game.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra(Game.EXTRA_STAGE_ID, -1));
		Stage stage = (Stage) intent.getParcelableExtra(Game.EXTRA_STAGE);
		assertEquals(12, stage.getBestMoves());
		assertEquals(11, stage.getPiecesCount());
		assertEquals(new Point(3, 2), stage.getPiece(0).position);
		assertTrue(stage.getPiece(1).vertical);
		assertEquals(4, stage.getPiece(1).type);

		// Recreated while that game runs, the list starts no second game
		shadowOf(controller.get()).clearNextStartedActivities();
		// Recreating the screen while that game runs must not start the stage again.
		assertNull(shadowOf(controller.recreate().get()).getNextStartedActivity());
	}

	private static void finishGame(Main main, int position, int moves, long time, boolean next) {
		tap(main, position);
		Intent data = new Intent()
				.putExtra(Main.EXTRA_STAGE_ID, position + 1)
				.putExtra(Main.EXTRA_MOVES, moves)
				.putExtra(Main.EXTRA_TIME, time)
				.putExtra(Main.EXTRA_NEXT_GAME, next);
		// The result is matched to the intent Main just started, so Main handles it as that game's
		// answer.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, data);
	}

	@Test
	public void aFinishedGameKeepsTheBestScoreAndSubmitsIt() {
		Main main = startMain();
		// Stage 1 is best solved in 3 moves
		finishGame(main, 0, 4, 65000, false);
		View row = row(main, 0);
		assertEquals(R.drawable.cup_silver, image(row, R.id.starImageView));
		assertEquals("Moves: 4 (3)", text(row, R.id.movesTextView));
		assertEquals("Time: 01:05", text(row, R.id.timeTextView));

		// Five moves do not replace the stored 4, even with a faster time. Four moves at 30
		// seconds keep the count and update the time. Three moves then replace both values, and
		// the time becomes the slower 01:30.
		finishGame(main, 0, 5, 1000, false);
		assertEquals("Moves: 4 (3)", text(row(main, 0), R.id.movesTextView));
		finishGame(main, 0, 4, 30000, false);
		assertEquals("Time: 00:30", text(row(main, 0), R.id.timeTextView));
		finishGame(main, 0, 3, 90000, false);
		row = row(main, 0);
		assertEquals(R.drawable.cup_gold, image(row, R.id.starImageView));
		assertEquals("Moves: 3 (3)", text(row, R.id.movesTextView));
		assertEquals("Time: 01:30", text(row, R.id.timeTextView));

		// One stage solved; 5 points of stars times 3 cups
		assertEquals(Long.valueOf(1), Leaderboard.bestScores.get("1207267"));
		assertEquals(Long.valueOf(15), Leaderboard.bestScores.get("1207257"));
	}

	@Test
	public void nextStartsTheFollowingStageAndNoneAfterTheLast() {
		Main main = startMain();
		// Finishing stage 2 with Next set starts stage 3. No stage follows stage 3, so finishing
		// it starts nothing.
		finishGame(main, 1, 9, 1000, true);
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra(Game.EXTRA_STAGE_ID, -1));
		finishGame(main, 2, 20, 1000, true);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aCancelledGameStoresNothing() {
		Main main = startMain();
		tap(main, 0);
		// A cancelled result with no data leaves the row without moves text.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.movesTextView).getVisibility());
	}

	@Test
	public void backFinishesTheList() {
		Main main = startMain();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

}
