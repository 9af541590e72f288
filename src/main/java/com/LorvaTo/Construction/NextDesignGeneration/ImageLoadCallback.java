package com.LorvaTo.Construction.NextDesignGeneration;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view, but only while the view's tag still holds the image's
 * path: a recycled view that has moved on to another path is left alone.
 */
public class ImageLoadCallback
{
	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path)
	{
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable)
	{
		if (path.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
