/*
 * Opens Main with the launcher's intent and prints its title, then one line per stage row with the
 * row's visible texts and the resource names of its visible images. It asserts nothing and is
 * meant to be read by eye.
 */
package com.dralavia.carparking2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens Main as the launcher does, and prints what its screen shows.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		System.out.println(main.getTitle());
		ListView list = (ListView) main.findViewById(R.id.stagesListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			// getView is passed no view to recycle, so each row is built fresh by the adapter.
			print((ViewGroup) list.getAdapter().getView(i, null, list), row);
			System.out.println(row.toString().trim());
		}
	}

	/**
	 * Walks the row depth first in child order, so the output follows the layout's order. Views
	 * that are not visible are skipped, and each image is named by the resource it was created
	 * from.
	 */
	private static void print(ViewGroup group, StringBuilder row) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup)
				print((ViewGroup) child, row);
			else if (child instanceof TextView && child.getVisibility() == View.VISIBLE)
				row.append(((TextView) child).getText()).append("  ");
			else if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
				int id = shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId();
				row.append('[').append(child.getResources().getResourceEntryName(id)).append("]  ");
			}
		}
	}
}
