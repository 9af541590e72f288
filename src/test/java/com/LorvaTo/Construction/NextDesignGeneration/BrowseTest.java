/*
 * Robolectric tests of each gallery's grid screen. The title and every thumbnail must match the
 * screen's resources and assets. The column count and the thumbnail size must follow the display
 * width. A late image must leave alone a view that has been retagged to another path.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest
{
	@Test
	public void eachGalleryShowsItsTitleAndThumbnails() throws Exception
	{
		for (Galleries gallery : Galleries.ALL)
		{
			// Builds the screen through its full lifecycle, so the grid is already bound when it
			// is inspected.
			Activity activity = gallery.start();
			assertEquals(activity.getString(gallery.title), ((AppCompatActivity) activity).getSupportActionBar().getTitle());
			String[] files = activity.getResources().getStringArray(gallery.thumbnails);
			RecyclerView grid = Galleries.grid(activity);
			assertEquals(files.length, grid.getAdapter().getItemCount());
			// Every item must be bound as a child at once, which the grid's layout on the test
			// display has to allow.
			assertEquals(files.length, grid.getChildCount());
			for (int i = 0; i < files.length; i++)
			{
				ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
				Bitmap shown = Galleries.shownImage(thumbnail);
				// Thumbnail paths are the gallery folder plus the index file name, the same key
				// the loader caches under.
				Galleries.assertShowsAsset(activity, gallery.folder + files[i], shown);
				// Once loaded, the loader hands back the cached image at once.
				BitmapDrawable cached = ImageLoader.getInstance(activity).loadDrawable(gallery.folder + files[i], null);
				// This is the same bitmap the view shows, because the loader caches the drawable
				// it handed to the callback. The null callback is never touched on a cache hit.
				assertSame(shown, cached.getBitmap());
			}
		}
	}

	@Test
	public void columnsFillTheWidthWhetherItDividesEvenlyOrNot()
	{
		// {width, height, columns, thumbnail size}, the two displays the screens' comments give.
		int[][] displays = {{1080, 1920, 3, 360}, {1000, 1600, 4, 250}};
		for (int[] display : displays)
		{
			// At mdpi one dp is one pixel, so the expected size is the width over the columns:
			// 1080 / 3 = 360 and 1000 / 4 = 250.
			RuntimeEnvironment.setQualifiers("w" + display[0] + "dp-h" + display[1] + "dp-mdpi");
			for (Galleries gallery : Galleries.ALL)
			{
				RecyclerView grid = Galleries.grid(gallery.start());
				// The message names the screen, so a failure shows which gallery broke.
				assertEquals(gallery.screen.getSimpleName(), display[2], ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
				ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
				assertEquals(gallery.screen.getSimpleName(), display[3], thumbnail.getLayoutParams().width);
				assertEquals(gallery.screen.getSimpleName(), display[3], thumbnail.getLayoutParams().height);
			}
		}
	}

	@Test
	public void aLateImageLeavesAViewThatMovedToAnotherPathAlone()
	{
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag("Gallery219997/gallery_1041900_811309_219997/thumb_photo_2.jpg");
		// The view now waits for thumb_photo_2 while the callback carries thumb_photo_1, so
		// onImageLoaded must skip the view.
		new ImageLoadCallback(view, "Gallery219997/gallery_1041900_811309_219997/thumb_photo_1.jpg")
				.onImageLoaded(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		// Neither the image nor the tag has changed.
		assertNull(view.getDrawable());
		assertEquals("Gallery219997/gallery_1041900_811309_219997/thumb_photo_2.jpg", view.getTag());
	}
}
