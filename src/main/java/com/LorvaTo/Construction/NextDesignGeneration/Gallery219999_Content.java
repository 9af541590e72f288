/*
 * Binds this gallery's title string, photo_files array and asset folder to the shared
 * GalleryContent detail screen.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

public class Gallery219999_Content extends GalleryContent
{
	public Gallery219999_Content()
	{
		super(R.string.Gallery219999_activity_title, R.array.Gallery219999_photo_files, "Gallery219999/gallery_1041900_811309_219999/");
	}
}
