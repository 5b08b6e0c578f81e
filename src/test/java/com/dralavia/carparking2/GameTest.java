/*
 * Plays stage 1 through the Main and Game screens with simulated drags and clicks, checking the
 * board, the move digits, the buttons, the sounds, the clock, the dialogs and the result intent
 * given back to Main. The board is read from saved instance state, so every check also goes
 * through the parcelled Stage. The clock checks pair a real sleep with idling the main looper, as
 * waitASecond does.
 */
package com.dralavia.carparking2;

import static com.dralavia.carparking2.Screens.board;
import static com.dralavia.carparking2.Screens.click;
import static com.dralavia.carparking2.Screens.dialog;
import static com.dralavia.carparking2.Screens.drag;
import static com.dralavia.carparking2.Screens.image;
import static com.dralavia.carparking2.Screens.sounds;
import static com.dralavia.carparking2.Screens.startGame;
import static com.dralavia.carparking2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Stage 1: the red car (piece 0) at (4,2) and (5,2), blocked by the vertical trucks 1 at x=1 and 5
 * at x=0, both on rows 2 to 4; solved in 3 moves.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Each truck is gripped by its top square, so a drag to row 5 slides it down only until it
	 * meets the edge or another piece, clearing row 2. The red car then drives from (4,2) to the
	 * exit, which takes three moves, the stage's best.
	 */
	private static void solve(Activity game) {
		drag(game, 1, 2, 1, 5);
		drag(game, 0, 2, 0, 5);
		drag(game, 4, 2, 0, 2);
	}

	/** Lets the real clock pass a second, then the game's timer run. */
	private static void waitASecond() throws InterruptedException {
		// Sleeping just over a second means that one second of looper time is enough to show
		// 00:01.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aDragSlidesThePieceUpToTheFirstBlockedSquareAsOneMove() throws Exception {
		ActivityController<Game> controller = startGame(1);
		Game game = controller.get();
		// The red car is dragged toward column 0 but stops at (2,2), beside the truck in column 1,
		// and this counts as one move.
		drag(game, 4, 2, 0, 2);
		assertEquals(new Point(2, 2), board(controller).getPiece(0).position);
		// The move count is drawn as digit images, and d1 stands for one move here.
		assertEquals(R.drawable.d1, image(game.getWindow().getDecorView(), R.id.movesDig1));
		assertTrue(game.findViewById(R.id.undoButton).isEnabled());
		assertTrue(sounds(game).wasResourcePlayed(R.raw.move_sound));
		assertFalse(sounds(game).wasResourcePlayed(R.raw.win_sound));

		// From an empty square, and against the wall: nothing moves, no move counts
		drag(game, 5, 5, 5, 0);
		// Piece 3 is at (0,1) and is gripped by its second square, so its target column is -1,
		// past the wall. It does not move, so no Move is reported. The earlier drag from an empty
		// square is ignored because the touch is never taken.
		drag(game, 1, 1, 0, 1);
		assertEquals(new Point(0, 1), board(controller).getPiece(3).position);
		assertEquals(R.drawable.d1, image(game.getWindow().getDecorView(), R.id.movesDig1));
	}

	@Test
	public void undoAndRedoTakeBackAndReplayAMove() throws Exception {
		ActivityController<Game> controller = startGame(1);
		Game game = controller.get();
		View undo = game.findViewById(R.id.undoButton), redo = game.findViewById(R.id.redoButton);
		assertFalse(undo.isEnabled());
		drag(game, 4, 2, 0, 2);

		// Undo puts the car back at (4,2) and the count back to 0. With nothing left to undo, Undo
		// disables and Redo enables.
		click(game, R.id.undoButton);
		assertEquals(new Point(4, 2), board(controller).getPiece(0).position);
		assertFalse(undo.isEnabled());
		assertTrue(redo.isEnabled());
		assertEquals(R.drawable.d0, image(game.getWindow().getDecorView(), R.id.movesDig1));

		click(game, R.id.redoButton);
		assertEquals(new Point(2, 2), board(controller).getPiece(0).position);
		assertTrue(undo.isEnabled());
		assertFalse(redo.isEnabled());
		// The drag, the undo and the redo each play the move sound
		assertEquals(3, sounds(game).getResourcePlaybacks(R.raw.move_sound).size());
		assertFalse(sounds(game).wasResourcePlayed(R.raw.win_sound));

		// A new move drops what was undone
		click(game, R.id.undoButton);
		// Piece 2 slides right from (2,0). Any new move clears the redo stack, so Redo disables
		// even though a move had been undone.
		drag(game, 2, 0, 5, 0);
		assertFalse(redo.isEnabled());
	}

	@Test
	public void resetAsksThenRestoresTheStage() {
		ActivityController<Game> controller = startGame(1);
		Game game = controller.get();
		drag(game, 4, 2, 0, 2);
		click(game, R.id.resetButton);
		assertEquals("Reset", text(dialog(), R.id.titleTextView));
		// Declining leaves the board and the count exactly as they were.
		dialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(new Point(2, 2), board(controller).getPiece(0).position);
		assertEquals(R.drawable.d1, image(game.getWindow().getDecorView(), R.id.movesDig1));

		click(game, R.id.resetButton);
		// Confirming restores the starting position, sets the count and the clock to zero, and
		// empties the undo stack.
		dialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(new Point(4, 2), board(controller).getPiece(0).position);
		assertEquals(R.drawable.d0, image(game.getWindow().getDecorView(), R.id.movesDig1));
		assertEquals("00:00", text(game.getWindow().getDecorView(), R.id.timeTextView));
		assertFalse(game.findViewById(R.id.undoButton).isEnabled());
	}

	@Test
	public void theRedCarOnTheExitFinishesTheStage() throws Exception {
		// Next, after a game in the best number of moves
		Game game = startGame(1).get();
		waitASecond();
		assertEquals("00:01", text(game.getWindow().getDecorView(), R.id.timeTextView));
		solve(game);
		assertEquals("Finished", text(dialog(), R.id.titleTextView));
		assertEquals(1, sounds(game).getResourcePlaybacks(R.raw.win_sound).size());
		assertEquals(R.drawable.cup_gold, image(dialog(), R.id.iconImageView));
		// Once the Finished dialog is up, another second passes but the clock still reads 00:01,
		// so it has stopped.
		waitASecond();
		assertEquals("00:01", text(game.getWindow().getDecorView(), R.id.timeTextView));
		dialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Intent result = shadowOf(game).getResultIntent();
		assertEquals(1, result.getIntExtra(Main.EXTRA_STAGE_ID, 0));
		assertEquals(3, result.getIntExtra(Main.EXTRA_MOVES, 0));
		// The time is in milliseconds, and the second slept before solving sets the lower bound of
		// 1000.
		assertTrue(result.getLongExtra(Main.EXTRA_TIME, 0) >= 1000);
		assertTrue(result.getBooleanExtra(Main.EXTRA_NEXT_GAME, false));

		// Done, after twice as many: bronze
		game = startGame(1).get();
		// Three extra shuffles of piece 2 plus the three-move solution make 6 moves, twice the
		// best of 3, which earns bronze.
		drag(game, 2, 0, 3, 0);
		drag(game, 3, 0, 2, 0);
		drag(game, 2, 0, 3, 0);
		solve(game);
		assertEquals(R.drawable.cup_bronze, image(dialog(), R.id.iconImageView));
		// The negative button still returns RESULT_OK with the moves, but asks for no next game.
		dialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(6, shadowOf(game).getResultIntent().getIntExtra(Main.EXTRA_MOVES, 0));
		assertFalse(shadowOf(game).getResultIntent().getBooleanExtra(Main.EXTRA_NEXT_GAME, true));
	}

	@Test
	public void backCancelsTheGame() {
		Game game = startGame(1).get();
		game.onBackPressed();
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
	}

	@Test
	public void recreationKeepsTheBoardTheMovesAndTheClock() throws Exception {
		ActivityController<Game> controller = startGame(1);
		drag(controller.get(), 4, 2, 0, 2);
		// After two moves and one undo, the saved state has to carry one move done and one move
		// waiting on the redo stack.
		drag(controller.get(), 2, 0, 5, 0);
		click(controller.get(), R.id.undoButton);
		// Real time passes before recreation, so the restored clock reads 00:01 on the new screen.
		Thread.sleep(1100);
		TextView oldClock = (TextView) controller.get().findViewById(R.id.timeTextView);

		Game game = controller.recreate().get();
		assertEquals(new Point(2, 2), board(controller).getPiece(0).position);
		assertEquals(R.drawable.d1, image(game.getWindow().getDecorView(), R.id.movesDig1));
		assertEquals("00:01", text(game.getWindow().getDecorView(), R.id.timeTextView));
		// The destroyed screen's clock has stopped
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:00", oldClock.getText().toString());
		click(game, R.id.redoButton);
		// Redo replays the undone move from before recreation, putting piece 2 at (3,0).
		assertEquals(new Point(3, 0), board(controller).getPiece(2).position);
		click(game, R.id.undoButton);
		// Two undos take back both moves and reach the start, so the undo stack survived
		// recreation as well.
		click(game, R.id.undoButton);
		assertEquals(new Point(4, 2), board(controller).getPiece(0).position);
		assertFalse(game.findViewById(R.id.undoButton).isEnabled());
	}

}
