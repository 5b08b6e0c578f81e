// Stand-in for the Google AdMob SDK (com.google.ads), which no registry serves: no ad is loaded,
// so the banner stays a plain strip.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

}
