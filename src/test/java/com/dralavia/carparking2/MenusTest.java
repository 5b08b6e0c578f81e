/*
 * Checks the options menus of Main and Game by building each one into a RoboMenu, selecting an
 * item, and then reading which screen was started or what else happened. It also checks that
 * turning sound off in Preferences silences a game that is already running, and that About and
 * Help show their text.
 */
package com.dralavia.carparking2;

import static com.dralavia.carparking2.Screens.drag;
import static com.dralavia.carparking2.Screens.startGame;
import static com.dralavia.carparking2.Screens.startMain;
import static com.dralavia.carparking2.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/** Picks the item from the activity's own options menu. */
	private static void pick(Activity activity, int itemId) {
		Menu menu = new RoboMenu(activity);
		// The activity inflates its own menu, so the item ids must exist in the real menu
		// resource.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
	}

	/** The screen that the item starts. */
	private static String select(Activity activity, int itemId) {
		pick(activity, itemId);
		// This reads the oldest start not yet read, so each select must start exactly one screen
		// for the next select to line up.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theListMenuOpensPreferencesAndAbout() {
		Main main = startMain();
		assertEquals(Preferences.class.getName(), select(main, R.id.preferencesItem));
		assertEquals(About.class.getName(), select(main, R.id.aboutItem));
	}

	@Test
	public void theGameMenuOpensEachScreen() {
		Game game = startGame(1).get();
		assertEquals(Preferences.class.getName(), select(game, R.id.preferencesItem));
		assertEquals(About.class.getName(), select(game, R.id.aboutItem));
		assertEquals(Help.class.getName(), select(game, R.id.help));

		pick(game, R.id.openfeint);
		// The dashboard item starts no screen, and its only trace is a log entry, so the latest
		// log's tag is checked.
		assertEquals("Dashboard", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);

		pick(game, R.id.selectStageItem);
		// Choosing a stage ends the game as a cancellation and goes back to the list.
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
	}

	@Test
	public void turningTheSoundOffSilencesARunningGame() {
		Game game = startGame(1).get();
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(game, "_soundPool"));
		drag(game, 4, 2, 0, 2);
		// This drag may play either sound, so both are accepted.
		assertTrue(sounds.wasResourcePlayed(R.raw.win_sound) || sounds.wasResourcePlayed(R.raw.move_sound));
		sounds.clearPlayed();

		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) preferences.findPreference("sound");
		assertTrue(sound.isChecked());
		// The setting is changed on a separate Preferences screen while the game stays open. The
		// red car's next slide right from (2,2) must play nothing, so the change has to reach the
		// running game.
		sound.setChecked(false);
		drag(game, 2, 2, 5, 2);
		assertFalse(sounds.wasResourcePlayed(R.raw.win_sound) || sounds.wasResourcePlayed(R.raw.move_sound));
	}

	@Test
	public void aboutAndHelpShowTheirText() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertTrue(text(about.getWindow().getDecorView(), R.id.aboutTextView).contains("red car"));
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertTrue(text(help.getWindow().getDecorView(), R.id.aboutTextView).contains("Undo"));
	}

}
