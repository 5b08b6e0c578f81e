package com.dralavia.carparking2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.carparking2.logic.Stage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/**
 * Test helper: opens the screens the way the program does, and plays on the board by touch.
 */
final class Screens {

	static Main startMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The row that the stage list shows at that position. */
	static View row(Main main, int position) {
		ListView list = (ListView) main.findViewById(R.id.stagesListView);
		return list.getAdapter().getView(position, null, list);
	}

	static void tap(Main main, int position) {
		ListView list = (ListView) main.findViewById(R.id.stagesListView);
		list.performItemClick(row(main, position), position, list.getAdapter().getItemId(position));
	}

	/** Taps the stage's row in a new Main, and starts the Game that it asks for. */
	static ActivityController<Game> startGame(int stageId) {
		Main main = startMain();
		tap(main, stageId - 1);
		return Robolectric.buildActivity(Game.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The board as the game saves it. */
	static Stage board(ActivityController<Game> game) {
		Bundle state = new Bundle();
		game.saveInstanceState(state);
		return state.getParcelable("current");
	}

	/** The game's sound pool, which tells what it played. */
	static ShadowSoundPool sounds(Game game) throws ReflectiveOperationException {
		Field pool = Game.class.getDeclaredField("_soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(game));
	}

	/** Drags a finger over the board, through the window, from square (fromX, fromY) to square (toX, toY). */
	static void drag(Activity game, int fromX, int fromY, int toX, int toY) {
		View board = game.findViewById(R.id.gameView);
		touch(board, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(board, MotionEvent.ACTION_MOVE, toX, toY);
		touch(board, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void touch(View board, int action, int x, int y) {
		float cell = Math.min(board.getWidth(), board.getHeight()) / Stage.BOARD_WIDTH;
		int[] origin = new int[2];
		board.getLocationInWindow(origin);
		board.getRootView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, origin[0] + (x + 0.5f) * cell, origin[1] + (y + 0.5f) * cell, 0));
	}

	static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
	}

	static String text(View parent, int viewId) {
		return ((TextView) parent.findViewById(viewId)).getText().toString();
	}

	static int image(View parent, int viewId) {
		return shadowOf(((ImageView) parent.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	/** The dialog on screen. */
	static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

}
