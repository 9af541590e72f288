package com.LorvaTo.Construction.NextDesignGeneration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. Each screen supplies its layout through the no-argument
 * setContentView() hook, and a screen whose parent is reachable gets an overflow item that
 * restarts the parent, the first class of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	private static final int PARENT_ITEM_ID = Menu.FIRST + 100;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}

	/* Hook for a screen to load its ads once the screen is shown. */
	public void onDelayedAdLoad()
	{
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (isParentReachable())
			menu.add(Menu.NONE, PARENT_ITEM_ID, Menu.NONE, R.string.app_name);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The item is only there while isParentReachable(), so the parent class is found.
		if (item.getItemId() == PARENT_ITEM_ID)
		{
			// CLEAR_TOP finishes the screens above the parent, which is then started anew.
			Intent intent = new Intent(this, ActivityHelper.getParentClass(this));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentLauncher.launch(this, intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class ActivityHelper
	{
		/**
		 * The parent can be started when the first of the screen's parent class names names a
		 * class of this app. The style names the navigation look, which the check leaves alone.
		 */
		public boolean isParentReachable(AndromoActivity activity, String style)
		{
			return getParentClass(activity) != null;
		}

		static Class<?> getParentClass(AndromoActivity activity)
		{
			String[] names = activity.getParentClassNamesArray();
			if ((names == null) || (names.length == 0))
				return null;
			try
			{
				return Class.forName(names[0]);
			}
			catch (ClassNotFoundException e)
			{
				return null;
			}
		}
	}
}
