/*
 * Subclasses pass their title, photo array and folder through the constructor. onCreate first lets
 * the base class inflate photo_content through the setContentView hook, then builds the photo path
 * and asks the shared ImageLoader for it. A cached image is shown at once. Otherwise the view
 * keeps the path as its tag, so the later ImageLoadCallback sets the image only while the tag
 * still matches. The parent list is empty and isParentReachable is false, so the base class adds
 * no parent menu item.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's detail screen: shows, full size, the photo at the "index_position" extra from the
 * gallery's photo_files array and asset folder.
 */
public abstract class GalleryContent extends AndromoActivity
{
	private final int titleId;
	private final int photoArrayId;
	private final String assetFolder;

	protected GalleryContent(int titleId, int photoArrayId, String assetFolder)
	{
		this.titleId = titleId;
		this.photoArrayId = photoArrayId;
		this.assetFolder = assetFolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
		// With no extra the first photo is shown, and an index past the array's end throws
		// ArrayIndexOutOfBoundsException.
		int index = getIntent().getIntExtra("index_position", 0);
		String path = assetFolder + getResources().getStringArray(photoArrayId)[index];
		ImageView photo = findViewById(R.id.photo);
		photo.setTag(path);
		BitmapDrawable cachedImage = ImageLoader.getInstance(this).loadDrawable(path, new ImageLoadCallback(photo, path));
		if (cachedImage != null)
		{
			photo.setImageDrawable(cachedImage);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
}
