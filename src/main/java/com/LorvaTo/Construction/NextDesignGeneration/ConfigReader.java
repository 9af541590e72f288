package com.LorvaTo.Construction.NextDesignGeneration;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/* Reads a screen's settings from its <meta-data> in the manifest. */
public final class ConfigReader
{
	/* The screen's gallery id, or -1 when its manifest entry gives none. */
	public static int readGalleryId(Activity activity)
	{
		try
		{
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
			return (info.metaData == null) ? -1 : info.metaData.getInt("gallery_id", -1);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return -1;
		}
	}
}
