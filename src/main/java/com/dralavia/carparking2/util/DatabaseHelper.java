/*
 * Stores one score row per solved stage in a SQLite table named Scores and reads the rows back,
 * either for a single stage or as totals. The static methods take a database that is already open,
 * so the caller owns opening and closing it. getDynamicScore turns each row into points through
 * MakeStars.
 */
package com.dralavia.carparking2.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "BestApps", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Scores table
		db.execSQL("CREATE TABLE Scores(StageId INT,Moves INT,BestMoves INT,Time LONG);");
	}

	/**
	 * Nothing is migrated here, so a version change leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static class Score {
		public int stageId;
		public int moves;
		public int bestMoves;
		public long time;
	}

	public static void insert(SQLiteDatabase db, Score score) {
		ContentValues values = new ContentValues(4);
		values.put("StageId", score.stageId);
		values.put("Moves", score.moves);
		values.put("BestMoves", score.bestMoves);
		values.put("Time", score.time);
		db.insert("Scores", null, values);
	}

	/**
	 * Matches by StageId only, so it rewrites every row for that stage; if no row exists nothing
	 * is written, and the caller has to insert instead.
	 */
	public static void update(SQLiteDatabase db, Score score) {
		ContentValues values = new ContentValues(4);
		values.put("StageId", score.stageId);
		values.put("Moves", score.moves);
		values.put("BestMoves", score.bestMoves);
		values.put("Time", score.time);
		db.update("Scores", values, "StageId = ?", new String[] { String.valueOf(score.stageId) });
	}

	public static Score getScore(SQLiteDatabase db, int stageId) {
		Cursor cursor = db.query("Scores", new String[] { "Moves", "BestMoves", "Time" }, "StageId = ?", new String[] { String.valueOf(stageId) }, null, null, null);
		try {
			// Only the first matching row is read; null means the stage has no score.
			if (cursor.moveToNext()) {
				Score score = new Score();
				score.stageId = stageId;
				score.moves = cursor.getInt(0);
				score.bestMoves = cursor.getInt(1);
				score.time = cursor.getLong(2);
				return score;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	public static int getNumberOfStagesSolved(SQLiteDatabase db) {
		int cont = 0;
		Cursor cursor = db.query("Scores", new String[] { "StageId" }, null, null, null, null, null);
		try {
			// Counts every row, so a stage that was inserted twice is counted twice.
			while (cursor.moveToNext()) {
				cont++;
			}
		} finally {
			cursor.close();
		}
		return cont;
	}

	public static int getDynamicScore(SQLiteDatabase db) {
		int total = 0;
		Cursor cursor = db.query("Scores", new String[] { "Moves", "BestMoves" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				int bestMoves = cursor.getInt(1);
				int moves = cursor.getInt(0);
				int stars = MakeStars.getStarsCount(bestMoves);
				int cups = MakeStars.getCupScore(bestMoves, moves);
				// For example, bestMoves 12 gives 15 and a ratio above 0.8 gives 3 cups, which
				// adds 45.
				total += stars * cups;
			}
		} finally {
			cursor.close();
		}
		return total;
	}

	public static void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS Scores;");
	}

}
