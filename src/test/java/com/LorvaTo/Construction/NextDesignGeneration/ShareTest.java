/*
 * For each gallery, long-pressing the second thumbnail must open a context menu with a single
 * Share item. Choosing it must start a chooser wrapping ACTION_SEND, whose stream URI reports
 * image/jpeg and reads the same bytes as the photo asset. A menu item that carries no position
 * must be declined and start nothing.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	@Test
	public void sharingAPhotoSendsAUriThatReadsItsBytes() throws Exception
	{
		for (Galleries gallery : Galleries.ALL)
		{
			Activity activity = gallery.start();
			// Child 1 is the second thumbnail, so photo index 1 is compared below.
			Galleries.grid(activity).getChildAt(1).performLongClick();

			ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
			assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
			assertEquals(1, menu.getAdapter().getCount());
			assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
			menu.clickOnItem(0);

			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The shared file comes from photos, not thumbnails.
			String photo = gallery.folder + activity.getResources().getStringArray(gallery.photos)[1];
			assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
			// Reading through the content resolver goes through the provider that serves the URI,
			// so equal bytes show the URI's path names the right asset.
			assertArrayEquals(photo, readAll(activity.getAssets().open(photo)), readAll(activity.getContentResolver().openInputStream(stream)));
		}
	}

	@Test
	public void anItemWithoutAPositionIsPassedOnAndSharesNothing()
	{
		for (Galleries gallery : Galleries.ALL)
		{
			Activity activity = gallery.start();
			// The item carries only an id and a group, with no position. The screen must return
			// false and start no activity.
			RoboMenuItem item = new RoboMenuItem(-1);
			item.setGroupId(3);
			assertFalse(activity.onContextItemSelected(item));
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	private static byte[] readAll(InputStream in) throws Exception
	{
		try (InputStream stream = in)
		{
			// readAllBytes needs Java 9 or later, and the try-with-resources block closes the
			// stream even when a read fails.
			return stream.readAllBytes();
		}
	}
}
