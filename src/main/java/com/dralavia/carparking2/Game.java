/*
 * Plays one puzzle stage as an activity: it takes a stage and its number from the intent, shows a
 * working copy in a GameView, and counts moves and elapsed time until piece 0 reaches EXIT_POINT.
 * Moves reported by the view go onto an undo stack, and undo and redo shift them between two
 * stacks while moving the piece back or forward on the copy. A self-reposting runnable on a
 * Handler updates the clock each second, and counters are drawn as digit images. The finish dialog
 * returns stage, moves and time to the caller as the activity result. Working state survives
 * recreation through the instance-state bundle.
 */
package com.dralavia.carparking2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dralavia.carparking2.GameView.OnMoveListener;
import com.dralavia.carparking2.logic.Move;
import com.dralavia.carparking2.logic.Stage;
import com.dralavia.carparking2.util.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class Game extends Activity {
	
	private static final int PREFERENCES_REQUEST_CODE = 1;
	private static final int ABOUT_REQUEST_CODE = 1;
	
	public final static String EXTRA_STAGE_ID = "com.dralavia.carparking.Game.extras.STAGE_ID";
	public final static String EXTRA_STAGE = "com.dralavia.carparking.Game.extras.STAGE";
	
	private final static int START_DIALOG_ID = 1;
	private final static int RESET_DIALOG_ID = 2;
	private final static int FINISHED_DIALOG_ID = 3;
	
	/**
	 * Grid cell that counts as a win when piece 0 is moved onto it; onMove, onUndo and onRedo
	 * compare against its x and y.
	 */
	public final static Point EXIT_POINT = new Point(0,2);
	
	private ImageView _resetButton = null;
	private ImageView _undoButton = null;
	private ImageView _redoButton = null;
	private GameView _gameView = null;
	private TextView _timeTextView = null;
	/**
	 * In each group of three images the first shows the leading digit and later ones the lower
	 * digits; images beyond the digit count keep what they showed before. Example: 47 puts 4 in
	 * the first image and 7 in the second.
	 */
	private ImageView st_firstdg = null, st_seconddg = null, st_thirddg = null;
	private ImageView mv_fistDg = null, mv_seconddg = null, mv_thirddg = null;
	private ImageView best_fistDg = null, best_seconddg = null,
			best_thirddg = null;

	private SoundPool _soundPool = null;
	/**
	 * Sound IDs returned by SoundPool.load; -1 until onCreate loads them.
	 */
	private int _moveSoundId = -1;
	private int _winSoundId = -1;
	private OnSharedPreferenceChangeListener _preferenceChangeListener = null;
	
	/**
	 * Mirrors the "sound" preference: read at startup and kept current by the listener.
	 */
	private boolean _sound = true;
	
	private Runnable _timerRunnable = null;
	private Handler _handler = null;
	private int _stageId = -1;
	
	/**
	 * _stage stays as received from the intent; _current is the copy that moves change, rebuilt
	 * from _stage on start and reset.
	 */
	private Stage _stage = null;
	private Stage _current = null;
	/**
	 * Undo holds moves in play order; a fresh move clears redo, so redo only replays moves undone
	 * since the last fresh move.
	 */
	private Stack<Move> _undoMoves = new Stack<Move>();
	private Stack<Move> _redoMoves = new Stack<Move>();
	private int _numberOfMoves = -1;
	private long _startTime = -1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);
		
		setTitle(new StringBuilder(getString(R.string.app_name)).append(" - ")
				.append("Play!").toString());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		Intent intent = getIntent();
		// The stage number defaults to 0 when the extra is missing; it is only drawn and passed
		// back in the result bundle.
		_stageId = intent.getIntExtra(EXTRA_STAGE_ID, 0);		
		_stage = intent.getParcelableExtra(EXTRA_STAGE);
		
		_resetButton = (ImageView) findViewById(R.id.resetButton);
		// Buttons start disabled; onGameStart enables reset, and the move handlers enable undo and
		// redo as their stacks fill.
		_resetButton.setEnabled(false);
		_resetButton.setOnClickListener(
				new View.OnClickListener() { public void onClick(View v) { showDialog(RESET_DIALOG_ID); } }
			);
		
		_undoButton = (ImageView) findViewById(R.id.undoButton);
		_undoButton.setEnabled(false);
		_undoButton.setOnClickListener(
				new View.OnClickListener() { public void onClick(View v) { onUndo(); } }
			);
		_redoButton = (ImageView) findViewById(R.id.redoButton);
		_redoButton.setEnabled(false);
		_redoButton.setOnClickListener(
				new View.OnClickListener() { public void onClick(View v) { onRedo(); } }
			);
		
		_gameView = (GameView) findViewById(R.id.gameView);
		// The view gets the original stage first; onGameStart or onRestoreInstanceState later
		// swaps in the working copy.
		_gameView.setStage(_stage);
		_gameView.setOnMoveListener(
				new OnMoveListener() { public void onMove(Object sender, Move move) { Game.this.onMove(move); } }
			);
		_timeTextView = (TextView) findViewById(R.id.timeTextView);
		_timeTextView.setText("--:--");
		
		mv_fistDg = (ImageView) findViewById(R.id.movesDig1);
		mv_seconddg = (ImageView) findViewById(R.id.movesDig2);
		mv_thirddg = (ImageView) findViewById(R.id.movesDig3);

		st_firstdg = (ImageView) findViewById(R.id.stageDig1);
		st_seconddg = (ImageView) findViewById(R.id.stageDig2);
		st_thirddg = (ImageView) findViewById(R.id.stageDig3);
		
		best_fistDg = (ImageView) findViewById(R.id.bestDig1);
		best_seconddg = (ImageView) findViewById(R.id.bestDig2);
		best_thirddg = (ImageView) findViewById(R.id.bestDig3);
		
		mv_fistDg.setImageResource(R.drawable.d0);
		// getDigCount returns 0 for 0, and case 0 still draws a single 0. Example 12: p is
		// {2,1,0,0} and c is 2, so the first image shows 1 and the second shows 2.
		int p[] = separateDigits(_stageId);
		int c = getDigCount(_stageId);
		switch (c) {
		case 0:
			setDigitImages(st_firstdg, 0);
			break;
		case 1:
			setDigitImages(st_firstdg, p[0]);
			break;
		case 2:
			setDigitImages(st_firstdg, p[1]);
			setDigitImages(st_seconddg, p[0]);
			break;
		case 3:
			setDigitImages(st_firstdg, p[2]);
			setDigitImages(st_seconddg, p[1]);
			setDigitImages(st_thirddg, p[0]);
			break;
		default:
			break;
		}
		
		AdRequest adRequest = new AdRequest();
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		_soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		_moveSoundId = _soundPool.load(this, R.raw.move_sound, 1);
		_winSoundId = _soundPool.load(this, R.raw.win_sound, 1);
		
		_preferenceChangeListener =
			new OnSharedPreferenceChangeListener() {

				public void onSharedPreferenceChanged(
						SharedPreferences sharedPreferences, String key) {
					// Only the "sound" key is handled; the current value serves as the default if
					// the key is absent.
					if (key.equals("sound"))
						_sound = sharedPreferences.getBoolean(
								"sound", _sound);
				}
			};
		PreferenceManager.getDefaultSharedPreferences(this)
			.registerOnSharedPreferenceChangeListener(_preferenceChangeListener);
		// The listener only catches later changes, so the starting value is read here.
		_sound = Preferences.getSound(this);
		_timerRunnable =
			new Runnable() {

				public void run() {
					// Elapsed time counts from _startTime, so changing _startTime restarts or
					// resumes the clock. Example: 125000 ms gives 2 minutes and 5 seconds, shown
					// as "02:05".
					long time = new Date().getTime() - _startTime;
					
					// The runnable reposts itself first, so it ticks once a second until
					// onGameFinished or onDestroy removes it.
					_handler.postDelayed(_timerRunnable, 1000);
					
					int seconds = (int) ((time / 1000) % 60);
					int minutes = (int) ((time / 1000) / 60);
					
					_timeTextView.setText(
							new StringBuilder()
								.append(minutes < 10 ? "0" : "")
								.append(String.valueOf(minutes))
								.append(":")
								.append(seconds < 10 ? "0" : "")
								.append(String.valueOf(seconds))
							.toString());
				}
			}; 
		// Created before onGameStart runs below, because onGameStart posts the runnable on it.
		_handler = new Handler();

		// On recreation the game is not restarted; onRestoreInstanceState rebuilds the state and
		// restarts the clock instead.
		if (savedInstanceState == null)
			onGameStart();
	}
	
	/**
	 * The res index equals the digit; values outside 0 to 9 match no case and leave the image
	 * unchanged.
	 */
	private void setDigitImages(ImageView dg, int i) {
		int res[] = { R.drawable.d0, R.drawable.d1, R.drawable.d2,
				R.drawable.d3, R.drawable.d4, R.drawable.d5, R.drawable.d6,
				R.drawable.d7, R.drawable.d8, R.drawable.d9 };
		switch (i) {
		case 0:
			dg.setImageResource(res[0]);
			break;
		case 1:
			dg.setImageResource(res[1]);
			break;
		case 2:
			dg.setImageResource(res[2]);
			break;
		case 3:
			dg.setImageResource(res[3]);
			break;
		case 4:
			dg.setImageResource(res[4]);
			break;
		case 5:
			dg.setImageResource(res[5]);
			break;
		case 6:
			dg.setImageResource(res[6]);
			break;
		case 7:
			dg.setImageResource(res[7]);
			break;
		case 8:
			dg.setImageResource(res[8]);
			break;
		case 9:
			dg.setImageResource(res[9]);
			break;

		}

	}
	private void playMoveSound() {
		if (_sound)
			_soundPool.play(_moveSoundId, 1, 1, 0, 0, 1);
	}
	
	private void playWinSound() {
		if (_sound)
			_soundPool.play(_winSoundId, 1, 1, 0, 0, 1);
	}
	/**
	 * Uses the same digit layout as the stage number, fed from the stage's best move count.
	 */
	private void setBestMoves() {
		int p[] = separateDigits(_stage.getBestMoves());
		int c = getDigCount(_stage.getBestMoves());
		switch (c) {
		case 0:
			setDigitImages(best_fistDg, 0);
			break;
		case 1:
			setDigitImages(best_fistDg, p[0]);
			break;
		case 2:
			setDigitImages(best_fistDg, p[1]);
			setDigitImages(best_seconddg, p[0]);
			break;
		case 3:
			setDigitImages(best_fistDg, p[2]);
			setDigitImages(best_seconddg, p[1]);
			setDigitImages(best_thirddg, p[0]);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Starts a fresh attempt: copies the stage so _stage keeps its starting layout, clears
	 * history, zeroes counters and schedules the first clock tick one second later.
	 */
	private void onGameStart() {
		_current = new Stage(_stage);
		
		_undoMoves.clear();
		_redoMoves.clear();
		_numberOfMoves = 0;
		_startTime = new Date().getTime();
		
		_resetButton.setEnabled(true);
	
		_gameView.setStage(_current);
		_gameView.invalidate();
		
		setBestMoves();
		_timeTextView.setText("00:00");
		
	
		_handler.postDelayed(_timerRunnable, 1000);
	}
	/**
	 * Blanks all move digits so a shorter count does not keep a digit from a longer one; going
	 * from 10 back to 9 would otherwise show 9 followed by the old 0.
	 */
	private void clearDigits() {
		mv_fistDg.setImageResource(R.drawable.empty);
		mv_seconddg.setImageResource(R.drawable.empty);
		mv_thirddg.setImageResource(R.drawable.empty);

	}

	private void setMovesDigites() {
		int p[] = separateDigits(_numberOfMoves);
		int c = getDigCount(_numberOfMoves);
		switch (c) {
		case 0:
			setDigitImages(mv_fistDg, 0);
			break;
		case 1:
			setDigitImages(mv_fistDg, p[0]);
			break;
		case 2:
			setDigitImages(mv_fistDg, p[1]);
			setDigitImages(mv_seconddg, p[0]);
			break;
		case 3:
			setDigitImages(mv_fistDg, p[2]);
			setDigitImages(mv_seconddg, p[1]);
			setDigitImages(mv_thirddg, p[0]);

		case 4:
			setDigitImages(mv_fistDg, p[3]);
			setDigitImages(mv_fistDg, p[2]);
			setDigitImages(mv_seconddg, p[1]);
			setDigitImages(mv_thirddg, p[0]);
			break;
		}

	}

	/**
	 * Counts decimal digits by repeated division by 10; 0 yields 0 and 305 yields 3.
	 */
	private int getDigCount(int n) {
		int c = 0;
		while (n != 0) {
			n = n / 10;
			c++;
		}
		return c;
	}

	// Digits are stored least significant first
	private int[] separateDigits(int val) {
		int p[] = new int[4];
		int i = 0;
		while (val != 0) {
			p[i] = val % 10;
			val = val / 10;
			i++;
		}
		return p;
	}

	/**
	 * Handles a move reported by GameView: records and counts it, then clears redo because the
	 * history has branched. Landing piece 0 on EXIT_POINT plays the win sound and ends the game;
	 * any other move plays the move sound.
	 */
	private void onMove(Move move) {
		_undoMoves.add(move);
		_numberOfMoves++;
		_redoMoves.clear();
		
		if (move.pieceIndex == 0 && move.to.x == EXIT_POINT.x && move.to.y == EXIT_POINT.y) 
		{
			playWinSound();
		onGameFinished();
		}
		else
		playMoveSound();
		
	
		// Button states are recomputed from the stacks after every change, so they always match
		// what can be popped.
		_undoButton.setEnabled(!_undoMoves.empty());
		_redoButton.setEnabled(!_redoMoves.empty());
		_gameView.invalidate();
		setMovesDigites();
	}
	
	/**
	 * Resets like onGameStart, but the clock runnable is not posted again; it keeps reposting
	 * itself, and resetting _startTime makes it count from zero.
	 */
	private void onReset() {
		_current = new Stage(_stage);
		
		_undoMoves.clear();
		_redoMoves.clear();
		_numberOfMoves = 0;
		_startTime = new Date().getTime();
		
		_gameView.setStage(_current);
		_gameView.invalidate();
		
		
		_timeTextView.setText("00:00");
	
		// After blanking, setMovesDigites with a count of 0 redraws a single 0.
		clearDigits();
		setMovesDigites();
	
		_undoButton.setEnabled(false);
		_redoButton.setEnabled(false);
	}

	/**
	 * Pops the last move, returns the piece to move.from and keeps the move for redo; pop needs a
	 * non-empty stack, which the undo button's enabled state ensures.
	 */
	private void onUndo() {
		
		clearDigits();
		Move move = _undoMoves.pop();
		_numberOfMoves--;
		_current
			.movePieceTo(move.pieceIndex, move.from);
		_redoMoves.add(move);
		
		if (move.pieceIndex == 0 && move.to.x == EXIT_POINT.x && move.to.y == EXIT_POINT.y) 
		{
			playWinSound();
		onGameFinished();
		}
		else
		playMoveSound();
		_undoButton.setEnabled(!_undoMoves.empty());
		_redoButton.setEnabled(!_redoMoves.empty());
		_gameView.invalidate();
		setMovesDigites();
	}
	
	/**
	 * Mirrors onUndo: puts the piece at move.to and returns the move to the undo stack; the redo
	 * button's enabled state keeps pop from meeting an empty stack.
	 */
	private void onRedo() {
		
		clearDigits();
		Move move = _redoMoves.pop();
		_current
			.movePieceTo(move.pieceIndex, move.to);
		_undoMoves.add(move);
		_numberOfMoves++;
		
		if (move.pieceIndex == 0 && move.to.x == EXIT_POINT.x && move.to.y == EXIT_POINT.y) 
		{
			playWinSound();
		onGameFinished();
		}
		else
		playMoveSound();
		_undoButton.setEnabled(!_undoMoves.empty());
		_redoButton.setEnabled(!_redoMoves.empty());
		_gameView.invalidate();
		setMovesDigites();
	}
	
	/**
	 * Stops the clock and passes stage, moves and elapsed time to the finished dialog as a bundle,
	 * which its buttons return in the result intent.
	 */
	private void onGameFinished() {
		long time = new Date().getTime() - _startTime;
		
		_handler.removeCallbacks(_timerRunnable);
		
		Bundle args = new Bundle();
		args.putInt(Main.EXTRA_STAGE_ID, _stageId);
		args.putInt(Main.EXTRA_MOVES, _numberOfMoves);
		args.putLong(Main.EXTRA_TIME, time);
		showDialog(FINISHED_DIALOG_ID, args);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game, menu);
        return true;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here report true; any other item goes to the superclass.
		boolean ret = true;
		
		switch (item.getItemId()) {
		
		case R.id.selectStageItem:
			// Going back to stage selection returns RESULT_CANCELED, as Back does.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.preferencesItem:
			Intent preferencesIntent = new Intent(this, Preferences.class);
			startActivityForResult(preferencesIntent, PREFERENCES_REQUEST_CODE);
			break;
		case R.id.aboutItem:
			Intent aboutIntent = new Intent(this, About.class);
			startActivityForResult(aboutIntent, ABOUT_REQUEST_CODE);
			break;
		case R.id.openfeint:
			FeintInitRun.openDashboard();
			break;
		case R.id.help:
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		
		return ret;
	}
	 
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		
		switch (id) {
		
		case START_DIALOG_ID:
			dialog = new CustomDialog(this);
			
			((CustomDialog) dialog).setTitle("Start");
			((CustomDialog) dialog).setMessage("Ready...");
			((CustomDialog) dialog).setPositiveButton("Go",
					new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int which) {
							onGameStart();
					}
					
			});
		
			dialog.setCancelable(true);
		
			break;
			
		case RESET_DIALOG_ID:
			dialog = new CustomDialog(this);
			((CustomDialog) dialog).setTitle("Reset");
			((CustomDialog) dialog).setMessage("Are you sure you want to reset this stage?");
			((CustomDialog) dialog).setPositiveButton("Reset",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onReset();
						}
					});
			((CustomDialog) dialog).setNegativeButton("Cancel",
					null);
			break;
			
		case FINISHED_DIALOG_ID:
			dialog = new CustomDialog(this);
			((CustomDialog) dialog).setTitle("Finished");
			((CustomDialog) dialog).setMessage("Congratulations");
			int image;
			// Rates the best move count against the moves used: above 0.8 is gold, below 0.6 is
			// bronze, anything else silver. Example with best 8: 9 moves gives 0.89, gold; 10
			// gives exactly 0.8, silver; 14 gives 0.57, bronze.
			if ((double) _stage.getBestMoves() / (double) _numberOfMoves > 0.8)
				image = R.drawable.cup_gold;
			else if ((double) _stage.getBestMoves() / (double) _numberOfMoves < 0.6)
				image = R.drawable.cup_bronze;
			else
				image = R.drawable.cup_silver;
			
			((CustomDialog) dialog).setImage(image);
			((CustomDialog) dialog).setPositiveButton("Next",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Both buttons return the bundle from onGameFinished plus
							// EXTRA_NEXT_GAME: true here, false for Done.
							Intent data = new Intent();
							data.putExtras(args);
							data.putExtra(Main.EXTRA_NEXT_GAME, true);
							setResult(RESULT_OK, data);
							finish();
						}
					});
			((CustomDialog) dialog).setNegativeButton("Done",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent data = new Intent();
							data.putExtras(args);
							data.putExtra(Main.EXTRA_NEXT_GAME, false);
							setResult(RESULT_OK, data);
							finish();
						}
					});
			// Not cancelable, so the player must choose Next or Done to leave.
			dialog.setCancelable(false);
			break;
			
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		
		return dialog;
	}
	
	
	

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.w("CarParking", "onSaveInstanceState()");
		
		super.onSaveInstanceState(outState);
		
		// Saves the working stage, both stacks copied to lists, the move count, and the elapsed
		// time rather than the start time.
		outState.putParcelable("current", _current);
		outState.putParcelableArrayList(
				"undoMoves",
				new ArrayList<Move>(_undoMoves));
		outState.putParcelableArrayList(
				"redoMoves",
				new ArrayList<Move>(_redoMoves));
		outState.putInt("numberOfMoves", _numberOfMoves);
		long time = new Date().getTime() - _startTime;
		outState.putLong("elapsedTime", time);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		Log.w("CarParking", "onRestoreInstanceState()");
		
		super.onRestoreInstanceState(inState);
		
		_current = inState.getParcelable("current");
		_undoMoves = new Stack<Move>();
		List<Parcelable> undoMovesList = inState.getParcelableArrayList("undoMoves");
		// Stack iteration runs bottom to top, so adding the list items in order restores the same
		// top element.
		for (Parcelable p : undoMovesList)
			_undoMoves.add((Move)p);
		_redoMoves = new Stack<Move>();
		List<Parcelable> redoMovesList = inState.getParcelableArrayList("redoMoves");
		for (Parcelable p : redoMovesList)
			_redoMoves.add((Move)p);
		_numberOfMoves = inState.getInt("numberOfMoves");
		long elapsedTime = inState.getLong("elapsedTime");
		// Rebasing the start on the current time keeps the clock continuous: 65000 ms restored
		// puts the start 65 seconds back, and the text below shows "01:05" right away.
		_startTime = new Date().getTime() - elapsedTime;
	
		_resetButton.setEnabled(true);
		_undoButton.setEnabled(!_undoMoves.empty());
		_redoButton.setEnabled(!_redoMoves.empty());
		
		_gameView.setStage(_current);
		_gameView.invalidate();
		
		setMovesDigites();
		setBestMoves();
		
		
		int seconds = (int) ((elapsedTime / 1000) % 60);
		int minutes = (int) ((elapsedTime / 1000) / 60);
		
		_timeTextView.setText(
				new StringBuilder()
					.append(minutes < 10 ? "0" : "")
					.append(String.valueOf(minutes))
					.append(":")
					.append(seconds < 10 ? "0" : "")
					.append(String.valueOf(seconds))
				.toString());
	
		// Restarts the ticking that onCreate skipped when it did not call onGameStart.
		_handler.postDelayed(_timerRunnable, 1000);
	}
	
	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this)
			.unregisterOnSharedPreferenceChangeListener(_preferenceChangeListener);
		// Without removal the self-reposting runnable would keep ticking after the activity is
		// destroyed; the sound pool is released here as well.
		_handler.removeCallbacks(_timerRunnable);
		_soundPool.release();
		
		super.onDestroy();
	}
}
