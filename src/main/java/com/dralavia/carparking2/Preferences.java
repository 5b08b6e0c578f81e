package com.dralavia.carparking2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen, and the values kept on the default shared preferences: the sound switch
 * and the stage started last.
 */
public class Preferences extends PreferenceActivity {

	private static final String LAST_STAGE_ID = "lastStageId";
	private static final String SOUND = "sound";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	private static SharedPreferences get(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * -1 when no stage has been started yet.
	 */
	public static int getLastStageId(Context context) {
		return get(context).getInt(LAST_STAGE_ID, -1);
	}

	public static void setLastStageId(Context context, int stageId) {
		get(context).edit().putInt(LAST_STAGE_ID, stageId).commit();
	}

	public static boolean getSound(Context context) {
		return get(context).getBoolean(SOUND, true);
	}

}
