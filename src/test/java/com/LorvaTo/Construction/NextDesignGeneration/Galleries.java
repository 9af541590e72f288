/*
 * Each entry ties a gallery screen class to its _Content class name, title string, thumbnail and
 * photo arrays and asset folder, with the folder derived from its id. The tests walk ALL in
 * launcher order. start builds a screen, grid finds its RecyclerView, and shownImage and
 * assertShowsAsset wait for a background-loaded image and compare it with its asset.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.InputStream;

/* The four gallery screens, as their code names their resources, and what the tests share. */
final class Galleries
{
	final Class<? extends Activity> screen;
	final String content;
	final int title;
	final int thumbnails;
	final int photos;
	final String folder;

	private Galleries(Class<? extends Activity> screen, String id, int title, int thumbnails, int photos)
	{
		this.screen = screen;
		// The fully qualified screen name plus _Content gives the detail screen's class name in
		// the form Class.forName expects.
		this.content = screen.getName() + "_Content";
		this.title = title;
		this.thumbnails = thumbnails;
		this.photos = photos;
		// Id 219997 gives Gallery219997/gallery_1041900_811309_219997/, the same folder
		// Gallery219997_Content passes on. The trailing slash lets a file name be appended
		// directly.
		this.folder = "Gallery" + id + "/gallery_1041900_811309_" + id + "/";
	}

	/**
	 * The order matches MainActivity's list, which LauncherTest checks position by position.
	 */
	static final Galleries[] ALL = {
		new Galleries(Gallery219997.class, "219997", R.string.Gallery219997_activity_title, R.array.Gallery219997_photo_index_files, R.array.Gallery219997_photo_files),
		new Galleries(Gallery219999.class, "219999", R.string.Gallery219999_activity_title, R.array.Gallery219999_photo_index_files, R.array.Gallery219999_photo_files),
		new Galleries(Gallery220000.class, "220000", R.string.Gallery220000_activity_title, R.array.Gallery220000_photo_index_files, R.array.Gallery220000_photo_files),
		new Galleries(Gallery220001.class, "220001", R.string.Gallery220001_activity_title, R.array.Gallery220001_photo_index_files, R.array.Gallery220001_photo_files),
	};

	Activity start()
	{
		return Robolectric.buildActivity(screen).setup().get();
	}

	static RecyclerView grid(Activity activity)
	{
		return (RecyclerView) activity.findViewById(R.id.recycler);
	}

	/* Runs the main looper until the view shows an image loaded in the background. */
	static Bitmap shownImage(ImageView view) throws InterruptedException
	{
		// At most 500 rounds of 10 ms, about five seconds, give the loader's thread time to
		// decode. Each idle runs posted callbacks such as onImageLoaded.
		for (int i = 0; (i < 500) && !(view.getDrawable() instanceof BitmapDrawable); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no image shown", view.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/* The shown bitmap has the size and the colour of the asset it came from. */
	static void assertShowsAsset(Context context, String path, Bitmap shown) throws Exception
	{
		Bitmap asset;
		try (InputStream in = context.getAssets().open(path))
		{
			asset = BitmapFactory.decodeStream(in);
		}
		assertEquals(path, asset.getWidth(), shown.getWidth());
		assertEquals(path, asset.getHeight(), shown.getHeight());
		assertEquals(path, asset.getPixel(1, 1), shown.getPixel(1, 1));
		// This assertion fails when the sampled pixel decodes to zero, so a blank decode of the
		// right size cannot pass.
		assertNotEquals(path, 0, shown.getPixel(1, 1));
	}
}
