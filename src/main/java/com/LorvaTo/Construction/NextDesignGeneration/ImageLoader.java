package com.LorvaTo.Construction.NextDesignGeneration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets off the main thread and keeps them in a cache shared by
 * all screens.
 */
public final class ImageLoader
{
	private static ImageLoader instance;

	private final Resources resources;
	private final Map<String, BitmapDrawable> cache = new ConcurrentHashMap<String, BitmapDrawable>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context)
	{
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageLoader getInstance(Context context)
	{
		if (instance == null)
			instance = new ImageLoader(context);
		return instance;
	}

	/**
	 * Returns the cached image for the asset path at once. Otherwise returns null, loads the
	 * image in the background and hands it to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback)
	{
		BitmapDrawable cached = cache.get(path);
		if (cached != null)
			return cached;
		executor.execute(new Runnable() {
			@Override
			public void run()
			{
				final BitmapDrawable drawable = decode(path);
				if (drawable == null)
					return;
				cache.put(path, drawable);
				mainHandler.post(new Runnable() {
					@Override
					public void run()
					{
						callback.onImageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path)
	{
		try (InputStream in = resources.getAssets().open(path))
		{
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
