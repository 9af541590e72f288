/*
 * Binds this gallery's title string, photo_files array and asset folder to the shared
 * GalleryContent detail screen.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

public class Gallery220001_Content extends GalleryContent
{
	public Gallery220001_Content()
	{
		super(R.string.Gallery220001_activity_title, R.array.Gallery220001_photo_files, "Gallery220001/gallery_1041900_811309_220001/");
	}
}
