/*
 * Checks the scoring helpers: MakeStars maps one number to five star symbols and to a point count,
 * and two numbers to a cup count, while DatabaseHelper stores one Score row per stage and sums a
 * dynamic score over them. The database test runs on a real SQLite database from the Robolectric
 * application context and ends by dropping the tables.
 */
package com.dralavia.carparking2.util;

import static com.dralavia.carparking2.util.MakeStars.Star.EMPTY_STAR;
import static com.dralavia.carparking2.util.MakeStars.Star.FULL_STAR;
import static com.dralavia.carparking2.util.MakeStars.Star.HALF_STAR;
import static com.dralavia.carparking2.util.MakeStars.Star.SUPER_STAR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	@Test
	public void starsCountAndCupsChangeAtTheirThresholds() {
		// Each pair of asserts sits on a threshold: 7 gives a half star and 8 a full one, 35 fills
		// all five and 36 turns them into super stars.
		assertArrayEquals(new MakeStars.Star[] { HALF_STAR, EMPTY_STAR, EMPTY_STAR, EMPTY_STAR, EMPTY_STAR }, MakeStars.getStars(7));
		assertArrayEquals(new MakeStars.Star[] { FULL_STAR, EMPTY_STAR, EMPTY_STAR, EMPTY_STAR, EMPTY_STAR }, MakeStars.getStars(8));
		assertArrayEquals(new MakeStars.Star[] { FULL_STAR, FULL_STAR, HALF_STAR, EMPTY_STAR, EMPTY_STAR }, MakeStars.getStars(17));
		assertArrayEquals(new MakeStars.Star[] { FULL_STAR, FULL_STAR, FULL_STAR, FULL_STAR, FULL_STAR }, MakeStars.getStars(35));
		assertArrayEquals(new MakeStars.Star[] { SUPER_STAR, SUPER_STAR, SUPER_STAR, SUPER_STAR, SUPER_STAR }, MakeStars.getStars(36));

		// Points follow the stars: 7 and 8 give 5 and 10, five full stars give 50, and super stars
		// 55.
		assertEquals(5, MakeStars.getStarsCount(7));
		assertEquals(10, MakeStars.getStarsCount(8));
		assertEquals(50, MakeStars.getStarsCount(35));
		assertEquals(55, MakeStars.getStarsCount(36));

		assertEquals(3, MakeStars.getCupScore(9, 11));
		assertEquals(2, MakeStars.getCupScore(8, 10));
		assertEquals(2, MakeStars.getCupScore(3, 5));
		assertEquals(1, MakeStars.getCupScore(8, 14));
	}

	private static DatabaseHelper.Score score(int stageId, int moves, int bestMoves) {
		DatabaseHelper.Score score = new DatabaseHelper.Score();
		score.stageId = stageId;
		score.moves = moves;
		score.bestMoves = bestMoves;
		// A fixed time, so only moves and bestMoves differ between the rows.
		score.time = 1000;
		return score;
	}

	@Test(expected = SQLiteException.class)
	public void theDatabaseCountsSolvedStagesAndTheirScoreUntilDropped() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		assertNull(DatabaseHelper.getScore(db, 1));
		DatabaseHelper.insert(db, score(1, 14, 12));
		DatabaseHelper.insert(db, score(2, 4, 3));
		assertEquals(2, DatabaseHelper.getNumberOfStagesSolved(db));
		// 15 stars times 3 cups, and 5 stars times 2 cups
		assertEquals(55, DatabaseHelper.getDynamicScore(db));

		DatabaseHelper.update(db, score(2, 3, 3));
		assertEquals(3, DatabaseHelper.getScore(db, 2).moves);
		// Stage 2 now adds 15 instead of 10, lifting 55 to 60.
		assertEquals(60, DatabaseHelper.getDynamicScore(db));

		// After the drop, the next read has to throw the SQLiteException that the test expects.
		DatabaseHelper.dropTables(db);
		DatabaseHelper.getScore(db, 1);
	}

}
