package com.LorvaTo.Construction.NextDesignGeneration;

import android.app.Activity;
import android.content.Intent;

/* Starts the app's screens from another screen. */
public final class IntentLauncher
{
	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
