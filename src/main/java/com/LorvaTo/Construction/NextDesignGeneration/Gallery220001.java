/*
 * Shows a scrollable grid of image thumbnails read from app assets, opens a detail activity when
 * one is tapped, and offers a long-press menu to share an image or use it as wallpaper. onCreate
 * sizes the thumbnails from the display and wires ThumbnailAdapter, whose holders send taps to
 * onItemClick and build the context menu. Picking the wallpaper entry goes through a storage
 * permission check, possibly finishing in onRequestPermissionsResult, before setAsWallpaper copies
 * the asset out with exportPhotoUri. pendingPosition carries the chosen index across the
 * permission request, and wallpaperPending links setAsWallpaper to WallpaperChangeReceiver, which
 * confirms the change with a toast.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * Main image gallery activity.
 */
public class Gallery220001 extends AndromoActivity
implements ItemClickListener {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	int galleryId = -1;
	private int selectedIndex = -1;
	/**
	 * Set just before a wallpaper stream is written and cleared on failure or by
	 * WallpaperChangeReceiver, so the success toast appears only for changes started here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Index chosen in the context menu, kept so the wallpaper can still be applied after the
	 * asynchronous permission callback returns.
	 */
	private int pendingPosition;
	/**
	 * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Request code used by the rationale dialog; onRequestPermissionsResult only acts on code 2,
	 * which is the value assigned before any request.
	 */
	int storageRequestCode;

	// image and layout properties
	private int thumbnailSize = 0;
	/**
	 * Filled in by onCreate from the display width, then passed to GridLayoutManager as the span
	 * count.
	 */
	private int columnCount = 0;
	private int layoutType = 1; // 0 -> list, 1 -> grid, defaults to grid

	// context menu
	private static boolean wallpaperEnabled;
	/**
	 * These flags are static so the static nested ThumbnailHolder can read them when deciding
	 * whether to attach a context menu and which entries to add.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Shared by all instances and used only by isParentReachable.
	 */
	private static ActivityHelper navigationHelper = new ActivityHelper();

	/**
	 * Copies the asset at the given index into a subfolder of the public Pictures directory under
	 * a name no existing file has, asks the media scanner to index it, and returns its file URI.
	 * It returns null when the asset path is empty. Wallpaper exports use the base name
	 * "wallpaper"; other exports use the asset's last path segment as the base name.
	 */
	private Uri exportPhotoUri(int position, boolean setAsWallpaper) {
		// copy the asset to Pictures/Modern House Design and return a file URI for it
		String assetFileName = getPhotoPath(position);
		String imageFileName = "image";
		String imageFileExtension = ".jpg";
		if (assetFileName == "") {
			return null;
		}
		Uri assetUri = Uri.parse(assetFileName);
		if (assetUri == null) {
			return null;
		}
		String assetLastPathSegment = assetUri.getLastPathSegment();
		int extPos = assetLastPathSegment.lastIndexOf(".");
		// The extension keeps its dot: for a segment "house.png" the last dot is at 5, giving
		// ".png".
		imageFileExtension = assetLastPathSegment.substring(extPos);

		if (setAsWallpaper) {
			imageFileName = "wallpaper";
			if (assetLastPathSegment != null && !"".equals(assetLastPathSegment)) {
				extPos = assetLastPathSegment.lastIndexOf(".");
				imageFileExtension = assetLastPathSegment.substring(extPos);
			} else {
				imageFileExtension = ".jpg";
			}
		} else {
			if (assetLastPathSegment != null && !"".equals(assetLastPathSegment)) {
				imageFileName = assetLastPathSegment;
			} else {
				imageFileName = "image";
				imageFileExtension = ".jpg";
			}
		}

		File file;
		// getExternalStoragePublicDirectory exists only from API 8, so older devices build the
		// same Pictures path from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			file = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Modern House Design");
		} else {
			file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
					File.separator + "Modern House Design");
		}
		// The folder is created on the first export and reused after that.
		if (!file.exists()) {
			file.mkdirs();
		}
		String outputDirectoryName = file.getAbsolutePath();

		String destFileUri = null;
		if (outputDirectoryName != null) {
			destFileUri = buildUniqueFileUri(outputDirectoryName, imageFileName, imageFileExtension);
		}
		Uri destinationUri = null;
		File destinationFile = null;
		if (destFileUri != null) {
			destinationUri = Uri.parse(destFileUri);
			if (destinationUri != null) {
				destinationFile = new File(destinationUri.getPath());
			}
		}
		if (destinationFile != null) {
			try {
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetFileName);
				copyAssetToFile(afd, destinationFile);
				// Scanning adds the copied file to the media store, where setAsWallpaper later
				// looks it up by absolute path.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed so a broken file is not left in the public folder.
				destinationFile.delete();
			}
		}

		return destinationUri;
	}

	private static String buildUniqueFileUri(String outputDirectoryName, String imageFileName, String imageFileExtension) {
		// append a number to the name until no file with that name exists
		File file = new File(outputDirectoryName, imageFileName + imageFileExtension);
		int suffix = 0;
		while (file.exists()) {
			suffix++;
			file = new File(outputDirectoryName, imageFileName + suffix + imageFileExtension);
		}

		return "file://" + outputDirectoryName + File.separator + file.getName();
	}

	/**
	 * Streams the asset in 8 KB chunks. IOExceptions are logged and rethrown so exportPhotoUri can
	 * delete the partial file, and the finally block closes whichever streams were opened.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException {
		// copy the asset behind the given descriptor to the given file
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			int read = 0;
			inputStream = new BufferedInputStream(afd.createInputStream());
 			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position in the photo_files array to an asset path inside the gallery folder. An
	 * empty array entry gives "", which callers treat as "no image". An index outside the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int index) {
		String[] imageFiles = getResources().getStringArray(R.array.Gallery220001_photo_files);
		if (!"".equals(imageFiles[index])) {
			return "Gallery220001/gallery_1041900_811309_220001/" + imageFiles[index];
		}
		return "";
	}

	/**
	 * Has two paths. On Gingerbread or later, or when WallpaperHelper reports chooser support, the
	 * asset is exported, given a media store URI and offered through an ACTION_ATTACH_DATA
	 * chooser, falling back to WallpaperHelper or a direct write if no activity handles it.
	 * Otherwise the asset stream is written straight to WallpaperManager.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsChooserSupported()) {
			// copy the file and offer a choice to use it as a wallpaper
			if (!wallpaperEnabled) {
				return;
			}
			String image = getPhotoPath(position);
			if (image == "") {
				return;
			}
			Uri uri = exportPhotoUri(position, wallpaperEnabled);
			File file = new File(uri.getPath());
			String filePath = file.getAbsolutePath();

			// Looks up the exported file by its DATA path. If the scanner has already indexed it,
			// the existing row id is reused; otherwise a new row is inserted for the file.
			String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
			ContentResolver contentResolver = getContentResolver();
			Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
			Uri imageUri = null;
			if (cursor != null && cursor.moveToFirst()) {
				int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				// For example, id 42 gives the media store images URI with "/42" appended.
				imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(imageId));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, filePath);
				imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (imageUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// The read grant lets the app that receives the chooser result open the content
				// URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent pickIntent = Intent.createChooser(intent,
						getString(R.string.set_as_chooser_title));
				// The chooser is started with NEW_TASK, so it runs in its own task.
				pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();
				boolean error = false;
				try {
					startActivity(pickIntent);
				} catch (ActivityNotFoundException e) {
					// use the helper when available, otherwise set the wallpaper directly
					if (WallpaperHelper.isExternalSetAsAvailable()) {
						WallpaperHelper.launchExternalSetAs(this);
					} else {
						error = true;
					}
					if (error) {
						// fall back to setting the wallpaper as in the case of Gingerbread or earlier
						try {
							if (image != "") {
								// Raising the flag before setStream lets the wallpaper-changed
								// broadcast that follows produce the success toast.
								wallpaperPending = true;
								InputStream inputStream = getResources().getAssets().open(image);
								WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
								wallpaperManager.setStream(inputStream);
								inputStream.close();
								getActivityTitleForAnalytics();
							}
						} catch (IOException e2) {
							// Clearing the flag on failure keeps a later, unrelated wallpaper
							// change from showing the success message.
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
									Toast.LENGTH_LONG).show();
						} catch (NullPointerException e3) {
							// ignored
						}
					}
				}
			} else {
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
			}
		} else {
			// just set the image directly as a wallpaper
			String image = getPhotoPath(position);
			try {
				if (image != "") {
					// Same direct write as the fallback above; the flag is likewise raised before
					// the stream is set.
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(image);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setStream(inputStream);
					inputStream.close();
					getActivityTitleForAnalytics();
				}
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/* Invoked when the user selects and image to view */
	@Override
	public final void onItemClick(int position) {
		// open the Content activity at the selected image

		String classToCallName = "com.LorvaTo.Construction.NextDesignGeneration.Gallery220001_Content";
		Class<?> activityClass;
		try {
			// The target is loaded by name; if the class cannot be found the tap does nothing.
			activityClass = Class.forName(classToCallName);
			Intent intent = new Intent(this, activityClass);
			// clear the activities above an existing instance of the target
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the adapter position under the extra key
			// "index_position".
			intent.putExtra("index_position", position);
			IntentLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Context menu items carry the adapter position as their item id and the action as their group
	 * id: 1 sets the wallpaper, 3 shares, and 2 is consumed with no action. Other groups, and item
	 * id -1, go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						storageRequestCode = 2;
						pendingPosition = itemId;
						// Without the storage permission, the user either sees a rationale dialog
						// or is asked directly; the answer arrives in onRequestPermissionsResult,
						// which applies pendingPosition. With the permission already granted, the
						// wallpaper is applied at once.
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// explain why the permission is needed before asking again
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										if (which != DialogInterface.BUTTON_POSITIVE) {
											return;
										}
										ActivityCompat.requestPermissions(Gallery220001.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
									}
								};
								// Both buttons share one listener, and only the positive button
								// continues to the permission request.
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
								return true;
							}
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							return true;
						}
						setAsWallpaper(pendingPosition);
					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareChooser;
						if (shareEnabled) {
							// share the asset through the file asset provider
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							// The MIME type is fixed at image/jpeg whatever the asset's extension,
							// and the stream URI is the provider authority with the asset path
							// appended.
							shareIntent.setType("image/jpeg");
							String image = getPhotoPath(itemId);
							if (image != "") {
								shareIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.parse("content://com.LorvaTo.Construction.NextDesignGeneration.provider.FileAssetProvider/"
										+ image));
								shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareChooser = null;
							}
						} else {
							shareChooser = null;
						}
						// When no chooser was built because the path was empty, control falls to
						// the break and the item is still reported as handled by the return after
						// the switch.
						if (shareChooser != null) {
							startActivity(shareChooser);
							return true;
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	/* Initial entry point */
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered on every create so that onDestroy always has a matching
		// registration to remove.
		super.onCreate(savedInstanceState);

		// register to receive wallpaper change events
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// initialize the gallery id if it is not set yet
		if (galleryId == -1) {
			// -1 marks the gallery id as not yet read; ConfigReader supplies it once.
			galleryId = ConfigReader.readGalleryId(this);
		}
		setToolbarTitle(R.string.Gallery220001_activity_title);

		// get the recycler view so images can be added
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// set the image size so the recycler view items will be accurately sized
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Worked example on a 1920x1080 display: min(640, 360) = 360, integer columns 1920/360
			// = 5, and since 5 < 5.33 the count rises to 6, so thumbnails become 1920/6 = 320
			// pixels. On 1080x1920 the result is 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth()/3,  display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			if (columnCount < (double) display.getWidth()/thumbnailSize) {
				columnCount++;
			}
			thumbnailSize = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);
			// layoutType is initialised to 1, so the grid path is taken; any value other than 0 or
			// 1 falls back to a list.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new ThumbnailAdapter(this, thumbnailSize, this);
			if (layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		// load the banner into the content ad layout
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 matches both permission requests. A denial or an empty result array, as when the
		// request is interrupted, does nothing.
		switch (requestCode) {
			case 2: {
				// only continue when the permission was granted
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				return;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery220001_activity_title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// load the banner into the content ad layout
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared helper, passing this activity and the key "material".
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	public String[] getParentClassNamesArray() {
		// Candidate parent activities come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate; without this the activity would leak the
		// receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * This is a non-static inner class so it can read and clear the activity's wallpaperPending
	 * flag. That gives one toast per wallpaper this activity sets and ignores changes made
	 * elsewhere.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * The recycler view adapter and view holder
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		String[] photoFiles;
		Resources resources;
		/**
		 * Thumbnails come from the photo_index_files array, while getPhotoPath reads photo_files
		 * for the same position.
		 */
		int photoFilesArrayId = R.array.Gallery220001_photo_index_files;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		/**
		 * The file list is read once here, so the item count stays fixed at that array's length
		 * for the adapter's lifetime.
		 */
		public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoFilesArrayId);
			// the image size is used in the view holder to size the image view
			this.thumbnailSize = thumbnailSize;
			this.clickListener = itemClickListener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// queue the image for loading into the view
				String filename = "Gallery220001/gallery_1041900_811309_220001/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, filename);
				thumbnailHolder.thumbnail.setTag(filename);
				BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(filename, callback);
				if (bitmapDrawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			// The holder is static, so it gets the size and click listener passed in from the
			// adapter.
			return new ThumbnailHolder(view, this.thumbnailSize, this.clickListener);
		}

		/**
		 * The view holder that wraps the ImageView to display the thumbnail
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			/**
			 * Forces a square thumbnailSize by thumbnailSize frame, and attaches the context menu
			 * listener only when at least one menu action is enabled.
			 */
			public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener itemClickListener) {
				super(itemView);
				this.clickListener = itemClickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					// enable context menu for wallpaper or share
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// set the item's size
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(layoutParams);
				}
			}

			/* Invoked when the user selects an image to view */
			@Override
			public final void onClick(View view) {
				if (this.clickListener != null) {
					// getAdapterPosition can be -1 when the holder is not bound to an item; that
					// value is passed on unchanged.
					int position = this.getAdapterPosition();
					this.clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// add context menu options
				int position = this.getAdapterPosition();

				// Entries use the adapter position as their item id and groups 1 and 3, which are
				// the cases onContextItemSelected handles.
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// Set the action
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					// Share the image
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
