/*
 * For each gallery, tapping the third thumbnail must start that gallery's _Content screen with
 * index_position 2. That screen must then show the matching photo from photo_files under the
 * gallery's title and offer no menu items.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ContentTest
{
	@Test
	public void tappingAThumbnailOpensThatPhoto() throws Exception
	{
		for (Galleries gallery : Galleries.ALL)
		{
			Activity activity = gallery.start();
			// Child 2 is the third thumbnail, so index 2 is expected in the started intent.
			Galleries.grid(activity).getChildAt(2).performClick();

			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(gallery.content, started.getComponent().getClassName());
			assertEquals(2, started.getIntExtra("index_position", -1));

			// The started intent is passed into a real build, so the content screen reads the same
			// extra.
			Activity content = Robolectric.buildActivity(Class.forName(gallery.content).asSubclass(Activity.class), started).setup().get();
			assertEquals(activity.getString(gallery.title), ((AppCompatActivity) content).getSupportActionBar().getTitle());
			// The photo comes from photos, not thumbnails, because the detail screen shows the
			// full photo at that index.
			String photo = gallery.folder + content.getResources().getStringArray(gallery.photos)[2];
			Galleries.assertShowsAsset(content, photo, Galleries.shownImage((ImageView) content.findViewById(R.id.photo)));

			// A detail screen has no parent to lead back to, so no parent item either.
			RoboMenu menu = new RoboMenu(content);
			content.onCreateOptionsMenu(menu);
			assertEquals(0, menu.size());
		}
	}
}
