/*
 * Checks that the manifest's launcher entry opens a list of the gallery titles in Galleries order,
 * and that its third row starts Gallery220000. Also checks that each gallery screen offers one
 * menu item leading back to MainActivity with CLEAR_TOP set.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	/* Starts the app as a launcher does, from the manifest's MAIN/LAUNCHER entry, and prints its screen. */
	@Test
	public void theAppStartsAtTheListOfGalleries() throws Exception
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving through the package manager finds whatever class the manifest declares for
		// MAIN/LAUNCHER, rather than assuming MainActivity.
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();

		// MainActivity sets its ListView directly as the content view, so the list is the content
		// frame's first child.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("[" + activity.getTitle() + "]");
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("  " + list.getItemAtPosition(i));

		assertEquals(Galleries.ALL.length, list.getCount());
		for (int i = 0; i < Galleries.ALL.length; i++)
			assertEquals(activity.getString(Galleries.ALL[i].title), list.getItemAtPosition(i));

		// Position 2 is the third row, which maps to GALLERIES[2].
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(Gallery220000.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachGalleryLeadsBackToTheLauncher()
	{
		for (Galleries gallery : Galleries.ALL)
		{
			Activity activity = gallery.start();
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			// One item means the gallery screen's parent is reachable, so the base class added its
			// parent item.
			assertEquals(1, menu.size());
			assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));

			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
			// Without this flag the launcher would be started as a new screen on top of the
			// gallery instead of clearing the screens above it.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
