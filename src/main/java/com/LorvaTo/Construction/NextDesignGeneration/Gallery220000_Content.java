/*
 * Binds this gallery's title string, photo_files array and asset folder to the shared
 * GalleryContent detail screen.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

public class Gallery220000_Content extends GalleryContent
{
	public Gallery220000_Content()
	{
		super(R.string.Gallery220000_activity_title, R.array.Gallery220000_photo_files, "Gallery220000/gallery_1041900_811309_220000/");
	}
}
