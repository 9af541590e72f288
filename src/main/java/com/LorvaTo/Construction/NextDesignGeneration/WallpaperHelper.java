package com.LorvaTo.Construction.NextDesignGeneration;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/* What the screens' "Set as wallpaper" action may use on this device. */
public final class WallpaperHelper
{
	/* The ACTION_ATTACH_DATA "set as" chooser is offered from Gingerbread on. */
	public static boolean isSetAsChooserSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/* The app ships no set-as service of its own, so screens fall back to WallpaperManager. */
	public static boolean isExternalSetAsAvailable()
	{
		return false;
	}

	/* Opens the system's wallpaper picker. */
	public static void launchExternalSetAs(Activity activity)
	{
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
	}
}
