/*
 * Shows how to play on the About screen's layout by replacing the text of its text view with fixed
 * instructions.
 */
package com.dralavia.carparking2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * How to play, shown in the layout of the About screen.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The About layout is reused, so it must hold the text view with the about id that the
		// next line fills.
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.aboutTextView)).setText(
				"Slide the cars and trucks along their lanes, one drag at a time, until the red car can "
				+ "reach the exit on the left of its row.\n\n"
				+ "Each drag is one move: the fewer moves, the better the cup. "
				+ "Undo takes back the last move, Redo plays it again, and Reset starts the stage over.");
	}

}
