package com.dralavia.carparking2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Says what the game is; the text stands in R.layout.about.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

}
