/*
 * Drives Stage on a three-piece board rebuilt by stage() for each test. tryMovePieceTo reports
 * where a piece would stop without moving it, movePieceTo commits a move, and canMovePieceTo and
 * getPieceIndexAt read the occupancy that results; the second test sends a moved Stage and a Move
 * through one Parcel.
 */
package com.dralavia.carparking2.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StageTest {

	// The red car on (2,2)-(3,2), a vertical truck on (0,0)-(0,2), a vertical car on (4,3)-(4,4)
	private static Stage stage() {
		return new Stage(Arrays.asList(
				new Piece(new Point(2, 2), 0, false, false),
				new Piece(new Point(0, 0), 4, true, false),
				new Piece(new Point(4, 3), 1, true, true)), 5);
	}

	@Test
	public void piecesSlideAlongTheirAxisUpToABlockOrTheEdge() {
		Stage stage = stage();
		// Horizontal: stopped by the truck, or by the edge; the other axis is ignored
		assertEquals(new Point(1, 2), stage.tryMovePieceTo(0, new Point(0, 5)));
		assertEquals(new Point(4, 2), stage.tryMovePieceTo(0, new Point(9, 2)));
		// Vertical: up to the edge, down until the red car's row
		assertEquals(new Point(4, 0), stage.tryMovePieceTo(2, new Point(4, -3)));
		stage.movePieceTo(0, new Point(3, 2));
		assertEquals(new Point(4, 3), stage.tryMovePieceTo(2, new Point(4, 0)));
		assertEquals(new Point(0, 3), stage.tryMovePieceTo(1, new Point(0, 6)));

		assertTrue(stage.canMovePieceTo(1, new Point(0, 1)));
		assertFalse(stage.canMovePieceTo(1, new Point(0, 4)));
		assertFalse(stage.canMovePieceTo(0, new Point(5, 2)));
		// From (4,3) up to row 1 the piece would overlap the red car now on (3,2)-(4,2), and
		// (2,2), left by that move, reads as -1.
		assertFalse(stage.canMovePieceTo(2, new Point(4, 1)));
		assertEquals(0, stage.getPieceIndexAt(new Point(4, 2)));
		assertEquals(-1, stage.getPieceIndexAt(new Point(2, 2)));
	}

	@Test
	public void aStageAndItsMovesSurviveAParcel() {
		Stage stage = stage();
		// Moved first so the copy has to carry the current position, not the constructor's (2,2).
		stage.movePieceTo(0, new Point(1, 2));
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(stage, 0);
		parcel.writeParcelable(new Move(0, new Point(2, 2), new Point(1, 2)), 0);
		parcel.setDataPosition(0);

		Stage copy = parcel.readParcelable(Stage.class.getClassLoader());
		assertEquals(5, copy.getBestMoves());
		assertEquals(3, copy.getPiecesCount());
		assertEquals(new Point(1, 2), copy.getPiece(0).position);
		assertTrue(copy.getPiece(2).vertical && copy.getPiece(2).flipped);
		assertEquals(3, copy.getPiece(1).size);
		assertEquals(2, copy.getPieceIndexAt(new Point(4, 4)));
		Move move = parcel.readParcelable(Move.class.getClassLoader());
		assertEquals(new Point(2, 2), move.from);
		assertEquals(new Point(1, 2), move.to);
	}

}
