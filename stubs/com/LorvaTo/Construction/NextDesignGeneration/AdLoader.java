/*
 * Stand-in for the ad service, which does not exist here: it loads no ad and leaves the
 * screen's ad row empty.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader
{
	public static void loadAd(Activity activity, LinearLayout adLayout)
	{
	}
}
