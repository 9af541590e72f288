/*
 * Binds one gallery's title string, photo_files array and asset folder to the shared
 * GalleryContent detail screen.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

public class Gallery219997_Content extends GalleryContent
{
	public Gallery219997_Content()
	{
		super(R.string.Gallery219997_activity_title, R.array.Gallery219997_photo_files, "Gallery219997/gallery_1041900_811309_219997/");
	}
}
