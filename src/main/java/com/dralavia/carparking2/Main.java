/*
 * Shows the stage-selection screen of a car-parking puzzle, building its list from the numbered
 * XML files under the "stages" asset folder and from the best scores kept in a local SQLite
 * database. Tapping a row, or reopening the app after a stage was last started, parses that
 * stage's XML and launches Game for a result. When a game finishes, the result is compared with
 * the stored score, the better one is kept, two aggregate scores are submitted through
 * FeintInitRun, and the list is rebuilt. The next stage in sorted order may then start at once.
 */
package com.dralavia.carparking2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.dralavia.carparking2.logic.Stage;
import com.dralavia.carparking2.util.DatabaseHelper;
import com.dralavia.carparking2.util.MakeStars;
import com.dralavia.carparking2.util.XmlStageHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.SAXException;

public class Main extends Activity {
	/**
	 * Keys under which Game's result intent carries the finished stage id, move count, elapsed
	 * time in milliseconds and whether to continue to the next stage.
	 */
	public static final String EXTRA_STAGE_ID = "com.dralavia.carparking.Main.extras.STAGE_ID";
	public static final String EXTRA_MOVES = "com.dralavia.carparking.Main.extras.MOVES";
	public static final String EXTRA_TIME = "com.dralavia.carparking.Main.extras.Time";
	public static final String EXTRA_NEXT_GAME = "com.dralavia.carparking.Main.extras.NEXT_GAME";
	
	private static final int GAME_REQUEST_CODE = 1;
	private static final int ABOUT_REQUEST_CODE = 2;
	private static final int PREFERENCES_REQUEST_CODE = 1;
	
	/**
	 * Stage numbers sorted ascending; the adapter reads rows straight from this list, so it must
	 * be filled before the adapter is set.
	 */
	private List<Integer> _stageIds = null;
	private DatabaseHelper _dbHelper = null;
	private SQLiteDatabase _db = null;
	private ListView _stagesListView = null;
	private Activity thisActivity;
	
	/**
	 * Stage launched most recently, kept so its best move count can be stored with the score when
	 * Game returns; cleared after every result.
	 */
	private Stage _currentStage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		setTitle(this.getString(R.string.app_name) + " - " + "Select Stage");
		
		this._stageIds = listStageIdentifiers();
		new FeintInitRun(this);
		FeintInitRun.InitFeint();
		
		thisActivity = this;
		AppBrain.initApp(getApplicationContext());

		
		
		// The database is opened before the adapter is set because every row's getView queries it
		// for the stored score.
		this._dbHelper = new DatabaseHelper(this);
		this._db = this._dbHelper.getWritableDatabase();
		this._stagesListView = (ListView)this.findViewById(R.id.stagesListView);
		
		// set adapter for stages list
		this._stagesListView.setAdapter(new StagesAdapter());
		
		// start the clicked stage
		this._stagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ListAdapter adapter = (ListAdapter)parent.getAdapter();
				int stageId = (Integer)adapter.getItem(position);
				startGame(stageId);
			}
		});

		// -1 means no stage has been recorded, so the list stays open; otherwise, on a cold start,
		// the last started stage is reopened without a tap.
		int lastStageId = Preferences.getLastStageId(this);
		if (lastStageId != -1 && savedInstanceState == null) {
			startGame(lastStageId);
		}
	}

	public void onBackPressed() {
		AppBrain.getAds().maybeShowInterstitial(thisActivity);
		finish();
	}
	
	/**
	 * Parses assets/stages/<id>.xml through XmlStageHandler; if opening or parsing fails, the
	 * error is only printed and whatever the handler holds at that point is returned.
	 */
	private Stage getStage(int stageId) {
		AssetManager assets = this.getAssets();
		XmlStageHandler handler = new XmlStageHandler(this);
		
		try {
			InputStream stageFile = assets.open("stages/" + String.valueOf(stageId) + ".xml");
			Xml.parse(stageFile, Xml.Encoding.UTF_8, handler);
			stageFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		return handler.getStage();
	}
	
	private void startGame(int stageId) {
		// Stored before launching so that a later onCreate can resume this stage.
		Preferences.setLastStageId(this, stageId);
		this._currentStage = getStage(stageId);
		Intent intent = new Intent(this, Game.class);
		intent.putExtra(Game.EXTRA_STAGE_ID, stageId);
		// The parsed stage travels to Game inside the intent, so Game does not read the asset
		// itself.
		intent.putExtra(Game.EXTRA_STAGE, this._currentStage);
		this.startActivityForResult(intent, GAME_REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case GAME_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				int stageId = data.getIntExtra(EXTRA_STAGE_ID, 0);
				int moves = data.getIntExtra(EXTRA_MOVES, 0);
				long time = data.getLongExtra(EXTRA_TIME, 0);
				boolean nextGame = data.getBooleanExtra(EXTRA_NEXT_GAME, false);
				
				DatabaseHelper.Score score = new DatabaseHelper.Score();
				score.stageId = stageId;
				score.moves = moves;

				// The field can be null here, for example when this activity was recreated while
				// Game ran, so the stage is parsed again to get its best move count.
				if (this._currentStage == null) {
					this._currentStage = getStage(stageId);
				}
				
				score.bestMoves = _currentStage.getBestMoves();
				score.time = time;
				
				DatabaseHelper.Score oldScore = DatabaseHelper.getScore(_db, stageId);
				
				// A new score replaces the stored one only with fewer moves, or equal moves in
				// less time: against a stored 12 moves / 40000 ms, 12 / 35000 replaces it, while
				// 13 / 10000 does not.
				if (oldScore == null) {
					DatabaseHelper.insert(_db, score);
				} else if (score.moves < oldScore.moves ||
						(score.moves == oldScore.moves && score.time < oldScore.time) ) {
					DatabaseHelper.update(_db, score);
				}

				// A fresh adapter forces the list to redraw, since StagesAdapter ignores data-set
				// observers and cannot announce the change itself.
				this._stagesListView.setAdapter(new StagesAdapter());
		
				_currentStage = null;
				Log.i("DYNAMIC SCORE ", String.valueOf(DatabaseHelper.getDynamicScore(_db)));
				Log.i("STAGEEEEEEEEEEEEEES", String.valueOf(this._stageIds.size()));

				int num_stages = DatabaseHelper.getNumberOfStagesSolved(_db);
				// Both aggregates are recomputed from the database after the write above, so they
				// include this result.
				FeintInitRun.submitScore(num_stages, "1207267");
				int dynamicScore = DatabaseHelper.getDynamicScore(_db);
				FeintInitRun.submitScore(dynamicScore, "1207257");
				if (nextGame) {
					// Moves one position along the sorted ids: with ids [1, 2, 5], finishing 2
					// starts 5, while finishing 5 gives index 3, which equals the size, so nothing
					// starts.
					int index = this._stageIds.indexOf(stageId) + 1;
					if (index < this._stageIds.size()) {
						startGame(this._stageIds.get(index));
					}
				}
			} else {
				// A cancelled or failed game leaves the stored score untouched.
				_currentStage = null;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Stays true for the two known items; other items fall through to the superclass result.
		boolean handled = true;
		Intent intent;
		
		switch (menuItem.getItemId()) {
		case R.id.preferencesItem:
			intent = new Intent(this, Preferences.class);
			this.startActivityForResult(intent, PREFERENCES_REQUEST_CODE);
			break;
		case R.id.aboutItem:
			intent = new Intent(this, About.class);
			this.startActivityForResult(intent, ABOUT_REQUEST_CODE);
			break;
		default:
			handled = super.onOptionsItemSelected(menuItem);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onDestroy() {
		// The database is closed before the helper that opened it.
		if (this._db != null) {
			this._db.close();
		}
		
		if (this._dbHelper != null) {
			this._dbHelper.close();
		}
		super.onDestroy();
	}
	
	/*
	 * Get list with the identifiers of available stages
	 */
	private List<Integer> listStageIdentifiers() {
		AssetManager assets = getAssets();
		try {
			// Each entry must be "<number>.xml"; other suffixes are skipped, and a non-numeric
			// name makes Integer.valueOf throw.
			String files[]= assets.list("stages");
			ArrayList<Integer> stageIds = new ArrayList<Integer>(files.length);
			for (String filename : files) {
				if (!filename.endsWith(".xml"))
					continue;
				String filenameTmp = filename.substring(0, filename.length() - ".xml".length());
				stageIds.add(Integer.valueOf(filenameTmp));
			}
			// Sorting as integers puts 10 after 9, which plain file-name order would not.
			Collections.sort(stageIds);
			return stageIds;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached only when listing the asset folder throws.
		return null;
	}
	
	/**
	 * Exposes _stageIds directly: each row's item and id are the stage number itself, which is why
	 * hasStableIds can return true.
	 */
	private class StagesAdapter implements ListAdapter { 

		@Override
		public int getCount() {
			return _stageIds.size();
		}

		@Override
		public Object getItem(int position) {
			return _stageIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return _stageIds.get(position);
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, so every view below is set in both branches to keep
			// no values from the stage it showed before.
			View view = convertView;
			TextView stageIdTextView = null;
			ImageView medalImageView = null;
			TextView movesTextView = null;
			TextView timeTextView = null;
			ImageView star1 = null;
			ImageView star2 = null;
			ImageView star3 = null;
			ImageView star4 = null;
			ImageView star5 = null;
			
			if (view == null) {
                 LayoutInflater inflater = getLayoutInflater();
                 view = inflater.inflate(R.layout.stage_list_item, null);
			}
			
			
			stageIdTextView = (TextView)view.findViewById(R.id.stageIdTextView);
			medalImageView = (ImageView)view.findViewById(R.id.starImageView);
			movesTextView = (TextView)view.findViewById(R.id.movesTextView);
			timeTextView = (TextView)view.findViewById(R.id.timeTextView);
			
			star1 = (ImageView)view.findViewById(R.id.star1);
			star2 = (ImageView)view.findViewById(R.id.star2);
			star3 = (ImageView)view.findViewById(R.id.star3);
			star4 = (ImageView)view.findViewById(R.id.star4);
			star5 = (ImageView)view.findViewById(R.id.star5);
			
			int stageId = _stageIds.get(position);
			
			stageIdTextView.setText(String.valueOf(stageId));
			
			DatabaseHelper.Score score = DatabaseHelper.getScore(_db, stageId);

			// The stage XML is parsed again for every row drawn, to get its best move count for
			// the star strip.
			Stage st = getStage(stageId);
			// Five entries are read, one per star view, each choosing among four images.
			MakeStars.Star strasArray[] = MakeStars.getStars(st.getBestMoves());
			
			if (strasArray[0] == MakeStars.Star.EMPTY_STAR)
				star1.setImageResource(R.drawable.starsempty);
			if (strasArray[0] == MakeStars.Star.HALF_STAR)
				star1.setImageResource(R.drawable.halfempty);
			if (strasArray[0] == MakeStars.Star.FULL_STAR)
				star1.setImageResource(R.drawable.starsfilled);
			if (strasArray[0] == MakeStars.Star.SUPER_STAR)
				star1.setImageResource(R.drawable.starsred);
			
			if (strasArray[1] == MakeStars.Star.EMPTY_STAR)
				star2.setImageResource(R.drawable.starsempty);
			if (strasArray[1] == MakeStars.Star.HALF_STAR)
				star2.setImageResource(R.drawable.halfempty);
			if (strasArray[1] == MakeStars.Star.FULL_STAR)
				star2.setImageResource(R.drawable.starsfilled);
			if (strasArray[1] == MakeStars.Star.SUPER_STAR)
				star2.setImageResource(R.drawable.starsred);
			
			if (strasArray[2] == MakeStars.Star.EMPTY_STAR)
				star3.setImageResource(R.drawable.starsempty);
			if (strasArray[2] == MakeStars.Star.HALF_STAR)
				star3.setImageResource(R.drawable.halfempty);
			if (strasArray[2] == MakeStars.Star.FULL_STAR)
				star3.setImageResource(R.drawable.starsfilled);
			if (strasArray[2] == MakeStars.Star.SUPER_STAR)
				star3.setImageResource(R.drawable.starsred);
			
			if (strasArray[3] == MakeStars.Star.EMPTY_STAR)
				star4.setImageResource(R.drawable.starsempty);
			if (strasArray[3] == MakeStars.Star.HALF_STAR)
				star4.setImageResource(R.drawable.halfempty);
			if (strasArray[3] == MakeStars.Star.FULL_STAR)
				star4.setImageResource(R.drawable.starsfilled);
			if (strasArray[3] == MakeStars.Star.SUPER_STAR)
				star4.setImageResource(R.drawable.starsred);
			
			if (strasArray[4] == MakeStars.Star.EMPTY_STAR)
				star5.setImageResource(R.drawable.starsempty);
			if (strasArray[4] == MakeStars.Star.HALF_STAR)
				star5.setImageResource(R.drawable.halfempty);
			if (strasArray[4] == MakeStars.Star.FULL_STAR)
				star5.setImageResource(R.drawable.starsfilled);
			if (strasArray[4] == MakeStars.Star.SUPER_STAR)
				star5.setImageResource(R.drawable.starsred);
			
			if (score != null) {
				medalImageView.setVisibility(View.VISIBLE);
				// Ratio of best to actual moves: with best 10, 12 moves gives 0.83 (gold), 15
				// gives 0.67 (silver), 20 gives 0.50 (bronze). The double cast keeps the division
				// from truncating to 0 or 1.
				if ((double)score.bestMoves / score.moves > 0.80) {
					medalImageView.setImageResource(R.drawable.cup_gold);
				} else if ((double)score.bestMoves / score.moves < 0.60) {
					medalImageView.setImageResource(R.drawable.cup_bronze);
				} else {
					medalImageView.setImageResource(R.drawable.cup_silver);
				}
				movesTextView.setText("Moves: " + String.valueOf(score.moves) + " (" + String.valueOf(score.bestMoves) + ")");
				movesTextView.setVisibility(View.VISIBLE);
				
				// Time is stored in milliseconds: 125400 ms is 125 s, giving 2 minutes and 5
				// seconds, shown as "02:05"; minutes are not wrapped at 60.
				int seconds = (int)(score.time / 1000 % 60);
				int minutes = (int)(score.time / 1000 / 60);
				String strSeconds = (seconds >= 10) ? String.valueOf(seconds) : "0" + String.valueOf(seconds);
				String strMinutes = (minutes >= 10) ? String.valueOf(minutes) : "0" + String.valueOf(minutes);
				timeTextView.setText("Time: " + strMinutes + ":" + strSeconds);
				timeTextView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the row height the same whether or not a score
				// exists.
				medalImageView.setVisibility(View.INVISIBLE);
				movesTextView.setVisibility(View.INVISIBLE);
				timeTextView.setVisibility(View.INVISIBLE);
			}
			
			return view;
		}

		@Override
		public int getViewTypeCount() {
			// One view type, matching getItemViewType's constant 0, so any recycled row fits any
			// position.
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isEmpty() {
			return _stageIds.isEmpty();
		}

		/**
		 * Observers are never stored or notified; the list is refreshed only by setting a new
		 * adapter.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}
	
}
