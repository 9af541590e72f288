/*
 * Shows a grid of thumbnails for a fixed list of bundled asset images, opens a detail screen when
 * one is tapped, and offers a long-press menu to set an image as wallpaper or share it. onCreate
 * sizes the thumbnails from the display and attaches a GalleryAdapter, which builds each
 * thumbnail's asset path from a string array and loads it through ImageLoader. Menu choices arrive
 * in onContextItemSelected. A wallpaper request first needs write-storage permission, so the
 * chosen index is kept in pendingPosition for onRequestPermissionsResult to resume. setAsWallpaper
 * copies the asset into the public Pictures folder, finds or inserts it in MediaStore and offers a
 * "set as" chooser, falling back to WallpaperManager; a registered receiver then confirms the
 * change with a toast while wallpaperPending is set.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that each ThumbnailHolder can forward taps back to onItemClick
 * here.
 */
public class Gallery219997 extends AndromoActivity implements ItemClickListener 
{

	/**
	 * Both values stay 0 until onCreate derives them from the display size.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Selects the layout manager in onCreate: 0 gives a list, 1 gives a grid with spacing, and any
	 * other value falls back to a list.
	 */
	private int layoutType = 1;
	
	/**
	 * Static so the static nested ThumbnailHolder can read it when deciding whether to offer a
	 * context menu.
	 */
	private static boolean shareEnabled = true;
	
	//
	// Used for handling wallpaper changes.
	//
	private int selectedIndex = -1;
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or by the receiver, so the
	 * toast only follows a change this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private final class WallpaperChangeReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive (Context context, Intent intent) 
		{
			// The first ACTION_WALLPAPER_CHANGED broadcast after the flag is set shows the toast
			// and clears the flag, so later changes pass silently.
			if (wallpaperPending) 
			{
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	};
	
	// Main view components
	protected RecyclerView recyclerView = null;
	protected RecyclerView.LayoutManager layoutManager = null;
	GalleryAdapter adapter = null;
	
	// Unique ID for this gallery.
	int galleryId = -1;

	/**
	 * Static nested class; it reaches the activity only through the ItemClickListener passed in.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter 
	{
		// Loads and caches the thumbnails.
		private ImageLoader imageLoader = null;

		
		// Grid item objects, contains an ImageView as well as the click listener.
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			// Pointer to image view for this thumbnail
			ImageView thumbnail = null;

			private ItemClickListener clickListener;

			/**
			 * size is the square edge in pixels computed in onCreate; the context-menu listener is
			 * attached only when at least one menu action is enabled.
			 */
			public ThumbnailHolder (View itemView, int size, ItemClickListener listener) 
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces each thumbnail into a square of size by size pixels, so every grid
					// cell has the same dimensions.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public void onClick(View v) 
			{
				if (clickListener != null) 
				{
					// The adapter position can be RecyclerView.NO_POSITION (-1) while the holder
					// is being removed; it is passed on unchanged.
					final int index = getAdapterPosition();
					clickListener.onItemClick(index);
				}
			}
			
			@Override
			public void onCreateContextMenu (ContextMenu menu,
							View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The item id carries the adapter position and the group id carries the action;
				// onContextItemSelected decodes both and hands an id of -1 to super.
				final int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(CONTEXT_GROUP_WALLPAPER, index, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(CONTEXT_GROUP_SHARE, index, 0, R.string.photo_context_menu_share);
			}
		}

		/**
		 * photoPaths is read once here, so getItemCount reflects the array as it was when the
		 * adapter was built.
		 */
		public GalleryAdapter (Context context, int size, ItemClickListener listener) 
		{
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoPaths = resources.getStringArray(photoArrayId);
			
			this.thumbSize = size;
			this.itemClickListener = listener;
			
		}

		// Main View Components
		private final LayoutInflater inflater;
		private int thumbSize;

		Resources resources;
		/**
		 * This array names the thumbnail files, while getAssetPath reads Gallery219997_photo_files
		 * for the full images, so index i must refer to the same photo in both arrays.
		 */
		int photoArrayId = R.array.Gallery219997_photo_index_files;
		String[] photoPaths;

		@Override
		public int getItemCount() {
			return photoPaths.length;
		}

		private ItemClickListener itemClickListener;

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) 
		{
			final ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
			if ((holder == null) || (holder.thumbnail == null))
				return;
			// An entry such as "a.jpg" becomes
			// "Gallery219997/gallery_1041900_811309_219997/a.jpg", a path relative to the app's
			// assets.
			final String url = "Gallery219997/gallery_1041900_811309_219997/" + photoPaths[i];
			
			// The tag set below records the url this recycled view is now meant to show.
			final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, url);
			
			// Set visibility tag on the image view.  
			holder.thumbnail.setTag(url);

			// A non-null result is shown at once and the tag is cleared; a null result leaves the
			// image to the callback built above.
			final BitmapDrawable cachedImage = imageLoader.loadDrawable(url, callback);
			if (cachedImage != null) 
			{
				holder.thumbnail.setImageDrawable(cachedImage);
				holder.thumbnail.setTag(null);
			} 
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Inflated against the parent for correct layout params but not attached; RecyclerView
			// attaches it itself.
			final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(view, thumbSize, itemClickListener);
		}

	}

	@Override
	public void onItemClick(int position) 
	{
		Intent intent = null;
		try 
		{
			// The detail screen is looked up by name, so if that class is absent the tap is
			// silently ignored.
			Class<?> detailActivity = Class.forName("com.LorvaTo.Construction.NextDesignGeneration.Gallery219997_Content");
			
			intent = new Intent(this, detailActivity);
			// If the detail activity is already in the back stack, the activities above it are
			// finished instead of a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   	 	intent.putExtra("index_position", position);
	   	 	IntentLauncher.launch(this, intent);
		} 
		catch (ClassNotFoundException e) 
		{
			// Detail activity not found, do nothing.
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Register for wallpaper changes.
		final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered once per creation and paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
		
		// Set gallery id if it hasn't been set yet.
		if (galleryId == -1)
			galleryId = ConfigReader.readGalleryId(this);
		
		setToolbarTitle(R.string.Gallery219997_activity_title);
		
		// Set up the main list view.
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Determine thumbnail size and spacing based on device size
			// and orientation
			
			// Size based on width
			Display display = ((WindowManager)(getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
			
			// On a 1080x1920 portrait display: min(360, 640) = 360, columns = 1080/360 = 3, and
			// size stays 1080/3 = 360. In landscape at 1920x1080: min(640, 360) = 360, 1920/360 =
			// 5 with remainder, so columns becomes 6 and the size becomes 1920/6 = 320.
			thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple of the size; the
			// size is then shrunk so the columns fill the width exactly.
			if (columnCount < (double)display.getWidth() / thumbnailSize)
				columnCount += 1;
			
			thumbnailSize = display.getWidth() / columnCount;

			// Tells RecyclerView that content changes don't alter its own size, letting it skip
			// re-measuring itself.
			recyclerView.setHasFixedSize(true);
	        
	        switch (layoutType)
	        {
	        	case 0:
	        		layoutManager = new LinearLayoutManager(this);
	        		break;
	        	case 1:
	        		layoutManager = new GridLayoutManager(this, columnCount);
	        		break;
	        	default:
	        		layoutManager = new LinearLayoutManager(this);
	        }
	        recyclerView.setLayoutManager(layoutManager);

			adapter = new GalleryAdapter(this, thumbnailSize, this);

			// Spacing decoration is only added for the grid layout.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			
			recyclerView.setAdapter(adapter);
		}
		// Loaded here and again in onDelayedAdLoad, into the same contentAdLayout view.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return (this.getString(R.string.Gallery219997_activity_title));
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/* Override this and return a String[] of Title IDs to set up the dynamic 
 overflow menu item for restarting the parent activity. */
	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// The "material" argument is passed straight to the shared helper, which decides
		// reachability.
		return parentHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	
	@Override
	public void onDestroy() 
	{
	      super.onDestroy();
	      // Undoes the registerReceiver from onCreate; without it the receiver would outlive the
	      // activity.
	      unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onPause() 
	{
			super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	protected void setContentView() 
	{
		// This layout must provide the recycler and contentAdLayout views looked up in onCreate.
		setContentView(R.layout.photo_index_main);
	}

	//
	// Context Menu Items
	//
	private static final int CONTEXT_GROUP_WALLPAPER = Menu.FIRST;
	/**
	 * Menu.FIRST is 1, so the groups are 1 and 3, with group 2 between them handled separately in
	 * onContextItemSelected.
	 */
	private static final int CONTEXT_GROUP_SHARE = Menu.FIRST + 2;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) 
	{
		// The item id is the adapter position set in onCreateContextMenu.
		int index = menuItem.getItemId();
		Intent intent = null;
		if (index == -1)
		{
			return super.onContextItemSelected(menuItem);
		}
		switch (menuItem.getGroupId())
		{
			case CONTEXT_GROUP_WALLPAPER:
				if (wallpaperEnabled) 
				{
					// Both values are stored because the permission result arrives later in
					// onRequestPermissionsResult, which needs the chosen index.
					permissionRequestCode = WRITE_EXTERNAL_STORAGE_PERMISSION_CODE;
					pendingPosition = index;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						// In the rationale dialog only the positive button requests the
						// permission; Cancel reports BUTTON_NEGATIVE, so its listener's switch
						// matches nothing and the dialog just closes.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						{
				                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) 
				                		{switch (which){case DialogInterface.BUTTON_POSITIVE:ActivityCompat.requestPermissions(Gallery219997.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);}}}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {switch (which){case DialogInterface.BUTTON_POSITIVE:ActivityCompat.requestPermissions(Gallery219997.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);}}}).create().show();
						}
						else 
						{
							ActivityCompat.requestPermissions(this, 
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
									WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
						}
					}
					else
					{
						// Permission is already held, so the wallpaper is set without waiting for
						// a callback.
						setAsWallpaper(pendingPosition);
					}
				}
				return true;
			// Group 2 matches neither constant and is consumed without action.
			case 2:
				return true;
			case CONTEXT_GROUP_SHARE:
				intent = null;
				if (shareEnabled)
					intent = createIntentToShareImage(index);
				if (intent != null)
				{
					startActivity(intent);
					return true;
				}
				return true;
		}
		return super.onContextItemSelected(menuItem);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Other request codes go to super; for ours, a denied or empty result does nothing and
		// pendingPosition keeps its value.
		if (requestCode != WRITE_EXTERNAL_STORAGE_PERMISSION_CODE)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
		{
			setAsWallpaper(pendingPosition);
		}
	}
	
	// Whether photos can be set as wallpaper.
	private static boolean wallpaperEnabled;
	
	/**
	 * Static, so one helper is shared by all instances of this activity.
	 */
	private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();

	/*
	 * Permissions constants
	 */
	private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 2;

	/**
	 * Read by the rationale dialog's listeners when they request the permission.
	 */
	int permissionRequestCode;
	private int pendingPosition;
	
	/*
	 * Copies an asset image from public assets to the public pictures directory
	 * Assumes permission is granted to write external storage.
	 * 
	 * Returns a file URI referencing the public copy of the image.
	 */
	private Uri copyImageToPictures(int index, boolean isWallpaper)
	{
		
		String asset = getAssetPath(index);
		if (asset != "")
		{
			// Get the source file
			Uri sourceUri = Uri.parse(asset);
			if (sourceUri == null)
			{
				return (null);
			}
			
			// Get filename
			String filename = sourceUri.getLastPathSegment();
			// Keeps the extension with its dot, so "house.png" gives ".png".
			String fileExtension = filename.substring(filename.lastIndexOf("."));
			
			// Wallpaper copies are always named "wallpaper" plus the source extension;
			// uniqueFileUri then adds a number if that name is taken.
			if (isWallpaper)
			{
				if ((filename != null) && !("".equals(filename)))
				{
					fileExtension = filename.substring(filename.lastIndexOf("."));
					filename = "wallpaper";
				}
				else
				{
					filename = "wallpaper";
					fileExtension = ".jpg";
				}
			}
			else
			{
				if ((filename == null) || ("".equals(filename)))
				{
					filename = "image";
					fileExtension = ".jpg";
				}
			}
			
			/* Get destination directory */
			File destFolder = null;
			// FROYO is API 8, where the public Pictures directory can be requested directly; older
			// versions build the same path by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				destFolder = new File(
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES),
						File.separator + "Modern House Design");
			}
			else 
			{
				destFolder = new File(
						Environment.getExternalStorageDirectory() + File.separator + "Pictures"
								   + File.separator + "Modern House Design");
			}
			
			if (!destFolder.exists()) 
	        {
	            destFolder.mkdirs();
	        }
			
	        /* Set up destination file */
			Uri destUri = null;
			
			String destPath;
			destPath = destFolder.getAbsolutePath();
			if (destPath != null)
				destPath = uniqueFileUri(destPath, filename, fileExtension);
			File destFile = null;
			if (destPath != null)
			{
				destUri = Uri.parse(destPath);
				if (destUri != null)
					destFile = new File(destUri.getPath());
			}
			
			/* Copy file */
			if (destFile != null)
			{
				try {
					// openFd only works on assets stored uncompressed; otherwise it throws an
					// IOException, which lands in the catch below.
					AssetFileDescriptor assetFd = this.getResources().getAssets().openFd(asset);
					copyAsset(assetFd, destFile);
					// Asks the media scanner to index the new file so it shows up in MediaStore
					// and gallery apps.
					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					// The partial copy is removed, but destUri is still returned; setAsWallpaper
					// checks destFile.exists before inserting into MediaStore.
					destFile.delete();
				}
			}
			
			return (destUri);
		}
		
		return (null);
	}
	
	/*
	 * Returns a unique destination path in the given directory with the given
	 * base filename and extension.
	 * 
	 * destFolder - Pathname to folder in which to store image
	 * filename - base filename
	 * fileExtension - extension
	 * 
	 * Returns file URI with full path to directory.
	 */
	private static String uniqueFileUri(String destFolder, String filename, String fileExtension)
	{
		// Append base filename with extension
		String destName = filename + fileExtension;
		
		// Check if file exists
		File destFile = new File(destFolder, destName);
		// If wallpaper.jpg and wallpaper1.jpg both exist, the loop tries wallpaper2.jpg next and
		// returns that path.
		int copyNum = 0;
		while (destFile.exists())
		{
			copyNum++;
			destName = filename + (copyNum) + fileExtension;
			destFile = new File(destFolder, destName);
		}
		
		return ("file://" + destFolder + File.separator + destName);
	}
	
	/*
	 * Copy an asset to another resource.
	 */
	private static void copyAsset(AssetFileDescriptor sourceFd, File destFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
	    try 
	    {
	    	// the source file is already open as a FileDescriptor
	    	
	         
	        byte[] buffer = new byte[8192];
	        int read;
	 
	        in = new BufferedInputStream(sourceFd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(destFile));
	 
	        // read returns -1 at end of stream; only the count read is written, because the last
	        // chunk is usually shorter than 8192 bytes.
	        while ((read = in.read(buffer)) != -1) 
	        {
	            out.write(buffer, 0, read);
	        }
	    }
	    catch (IOException e) 
	    {
	        e.printStackTrace();
	        throw e;
	    }
	    finally 
	    {
	    	// Closing the output stream also flushes the bytes still in its buffer to the file.
	    	try {
	    		if (in != null)
	    			in.close();
	    		if (out != null)
	    			out.close();
	    		// We do not take care of the FileDescriptor here.
	    	} catch (IOException e)
	    	{
	    		e.printStackTrace();
	    		throw e;
	    	}
	    }

	}
	
	/*
	 * Return asset path for the given index.
	 */
	private String getAssetPath(int index)
	{
		Resources resources = this.getResources();
		String[] arrayAssetValues = resources.getStringArray(R.array.Gallery219997_photo_files);
		String asset = "";
		// An empty array entry yields "" to mean no image; index must be within the array's
		// bounds.
		if (!"".equals(arrayAssetValues[index]))
		{
			asset = "Gallery219997/gallery_1041900_811309_219997" + "/" + arrayAssetValues[index];
		}
		return (asset);
	}
	
	private void setAsWallpaper(int index)
	{
		// Set the wallpaper.
		if (wallpaperEnabled)
		{
			// GINGERBREAD is API 9; from there, or wherever WallpaperHelper reports chooser
			// support, a system "set as" chooser is used instead of writing the wallpaper
			// directly.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isSetAsChooserSupported()) 
			{
				if (wallpaperEnabled)
				{
					String asset = getAssetPath(index);
					if (asset != "")
					{
						// Passes wallpaperEnabled, which is true here, so the copy is named
						// "wallpaper".
						Uri destUri = copyImageToPictures(index, wallpaperEnabled);
						File destFile = new File(destUri.getPath());
						String absolutePath = destFile.getAbsolutePath();
						String[] projection = {MediaStore.Images.Media._ID};
						// Match on the file path
						String selection = MediaStore.Images.Media.DATA + "=? ";
						String[] selectionArgs = {absolutePath};

						// Query MediaStore for the given content, get back the ID
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
						Uri mediaUri = null;
						if ((c != null) && c.moveToFirst()) 
						{
							// The image is in MediaStore.
							int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
							// Builds a content URI from the row id; id 42 gives the external
							// images URI followed by "/42".
							mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						}
						else if (destFile.exists())
						{
							// The image is new to MediaStore.  Create it.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absolutePath);
							// Registers the copy with MediaStore when the scanner has not yet
							// added it, so the chooser gets a content URI.
							mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null)
							c.close();
						if (mediaUri != null)
						{
							Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachIntent.setDataAndType(mediaUri, "image/*");
							attachIntent.putExtra("mimeType", "image/*");
							// Lets whichever app handles the chooser read the content URI.
							attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							this.getActivityTitleForAnalytics();
							try
							{
								startActivity(chooser);
							} 
							catch (ActivityNotFoundException activityNotFound)
							{
								// An Exception has been caught when trying to call StartActivity.
								// Now, checking if the external set as wallpaper service is present.
								if (WallpaperHelper.isExternalSetAsAvailable())
								{
									WallpaperHelper.launchExternalSetAs(this);
								}
								// Fall back to the built-in method.
								else 
								{
									try
									{
										if (asset != "")
										{
											try
											{
												// Set before setStream so the receiver's toast fires
												// for this change.
												wallpaperPending = true;	
												// Streams the bundled asset itself rather than the
												// copy made in Pictures.
												InputStream ins = this.getResources().getAssets().open(asset);
												WallpaperManager.getInstance(this).setStream(ins);
												ins.close();
												this.getActivityTitleForAnalytics();
											} 
											catch (IOException e) 
											{
												this.wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException e)
									{
										return;
									}
								}
							}
							
				        }
						else
						{
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}

				}
			}
			else
			{
				// Older platforms without chooser support write the asset straight to the
				// wallpaper.
				if (wallpaperEnabled)
				{
					String asset = getAssetPath(index);
					if (asset != "")
					{
						try
						{
							wallpaperPending = true;	
							InputStream ins = this.getResources().getAssets().open(asset);
							WallpaperManager.getInstance(this).setStream(ins);
							ins.close();
							this.getActivityTitleForAnalytics();
						} 
						catch (IOException e) 
						{
							this.wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Create an Intent to share the image for a given index.
	 * 
	 * @param index Index position whose image should be shared.
	 * @return Chooser intent, or null if there is no asset for the index.
	 */
	private Intent createIntentToShareImage(int index)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		
		String asset = getAssetPath(index);
		if (asset != "")
		{
			// Points at the FileAssetProvider content URI with the asset path appended; the MIME
			// type is fixed as image/jpeg whatever the file's actual type.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.LorvaTo.Construction.NextDesignGeneration.provider.FileAssetProvider/" + asset));
		}
		else
		{
			return (null);
		}
		
		Intent chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		return (chooserIntent);
	}
}
