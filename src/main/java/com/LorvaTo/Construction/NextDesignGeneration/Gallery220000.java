/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open one, share it or
 * set it as wallpaper. The nested adapter reads thumbnail file names from a string-array resource
 * and loads each one through an image loader. Its view holders report taps and context-menu picks
 * back to the activity by adapter position. A tap opens a detail activity at that position, and
 * the share action builds a chooser around a content uri for the asset. The wallpaper action first
 * secures storage write permission, copies the asset to the public pictures folder, registers it
 * with the media store and offers a set-as chooser, falling back to setting the wallpaper stream
 * directly, which a broadcast receiver later confirms through the wallpaperPending flag.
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
 * Serves as its own ItemClickListener, so the adapter's holders hand tap positions straight back
 * to onItemClick here.
 */
public class Gallery220000 extends AndromoActivity implements ItemClickListener {
    /**
     * Defaults to false and is static so the static nested view holder can read it; it decides
     * whether the wallpaper menu entry is added and whether setAsWallpaper does anything.
     */
    private static boolean wallpaperEnabled;
    /**
     * Static for the same reason; while true, every holder registers a context menu with a share
     * entry.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    /**
     * Set to 2 before asking for storage permission; onRequestPermissionsResult resumes the
     * wallpaper action only for request code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the chosen adapter position across the asynchronous permission request, so the result
     * callback can finish the same photo.
     */
    private int pendingPosition;
    int galleryId;
    private int selectedIndex;
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or after
     * the receiver shows its success toast.
     */
    private boolean wallpaperPending;
    /**
     * Created in the constructor because it is final; onCreate registers it and onDestroy
     * unregisters it, so the two calls stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver;

    /**
     * Its item count is the length of the thumbnail name array read once in the constructor; the
     * activity later passes the same positions to getPhotoPath, which indexes a separate full-size
     * array, so that array needs at least as many entries.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader;
        private final LayoutInflater inflater;
        int photoFilesArrayId;
        Resources resources;
        String[] photoFiles;
        /**
         * Side length in pixels of each square thumbnail, computed by the activity from the
         * display size.
         */
        private int itemSize;
        private ItemClickListener clickListener;


        public PhotoAdapter(Context context, int itemSize, ItemClickListener itemClickListener) {
            this.photoFilesArrayId = R.array.Gallery220000_photo_index_files;

            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.itemSize = itemSize;
            this.clickListener = itemClickListener;

        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false leaves attaching the row to the RecyclerView
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.itemSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // Paths are relative to the assets folder, the same prefix getPhotoPath uses
                    // for the full-size files.
                    String path = "Gallery220000/gallery_1041900_811309_220000/" + this.photoFiles[position];
                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(viewHolder.thumbnail, path);
                    // The view is tagged with the path it expects before the load starts; the tag
                    // is cleared once a cached drawable has been placed.
                    viewHolder.thumbnail.setTag(path);
                    // A cached drawable is shown at once; otherwise the callback fills the view later
                    BitmapDrawable cachedDrawable = this.imageLoader.loadDrawable(path, imageLoadCallback);
                    if (cachedDrawable != null) {
                        viewHolder.thumbnail.setImageDrawable(cachedDrawable);
                        viewHolder.thumbnail.setTag(null);
                    }

                }
            }

        }


        /**
         * Sizes each thumbnail as a square and turns clicks and long presses into calls that carry
         * the holder's adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;
            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener itemClickListener) {
                super(itemView);
                clickListener = itemClickListener;
                itemView.setOnClickListener(this);
                // With both flags false no context-menu listener is set, so a long press shows
                // nothing.
                if ((Gallery220000.wallpaperEnabled || Gallery220000.shareEnabled)) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // LinearLayout params are used on the thumbnail, giving an itemSize by
                    // itemSize square inside the inflated entry.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // detached from its data; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // A -1 position here makes onContextItemSelected skip both actions and defer to
                // the superclass.
                final int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                // The item id carries the adapter position, the group id the action
                if (Gallery220000.wallpaperEnabled) {
                    // Group 1 is matched by case 1 in onContextItemSelected and group 3 by case 3.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery220000.shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

        /**
         * The -1 values mark galleryId and selectedIndex as not yet set; onCreate reads the
         * gallery id only while it is still -1.
         */
        public Gallery220000() {
            this.wallpaperReceiver = new WallpaperChangeReceiver();
            this.galleryId = -1;
            this.selectedIndex = -1;
            this.wallpaperPending = false;
        }

    // Copies the asset photo into the public pictures folder and returns its file uri
    private Uri exportPhoto(int index, boolean isWallpaper) {

        String fileName = null;
        // getPhotoPath returns the literal "" for a blank entry, and the reference check matches
        // it because identical string literals are interned.
        String imagePath = getPhotoPath(index);
        File pictureFile = null;
        if (imagePath != "") {
            Uri imageUri = Uri.parse(imagePath);
            if (imageUri != null) {
                // For a path ending in "photo.jpg" this gives "photo.jpg", and the extension taken
                // from the last dot is ".jpg".
                fileName = imageUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper export keeps the original extension but uses the base name
                // "wallpaper", so "photo.jpg" is saved as wallpaper.jpg, or wallpaper1.jpg if that
                // name is taken.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }

                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File mediaStorageDir;

                // From API 8 the platform's public Pictures directory is used; older builds build
                // the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Modern House Design");
                } else {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modern House Design");

                }
                if (!mediaStorageDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    mediaStorageDir.mkdirs();
                }

                String pathString = mediaStorageDir.getAbsolutePath();
                if (pathString != null) {
                    pathString = uniqueFileUri(pathString, fileName, extension);
                }
                Uri uri;
                if (pathString != null) {
                    uri = Uri.parse(pathString);
                    if (uri != null) {
                        pictureFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (pictureFile != null) {
                    try {
                        // On a copy failure the partly written file is deleted but the uri is
                        // still returned, which is why setAsWallpaper checks that the file exists
                        // before inserting it into the media store.
                        copyAssetToFile(getResources().getAssets().openFd(imagePath), pictureFile);
                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps and the media store can see it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                        return uri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        pictureFile.delete();
                        return uri;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until no file of that name exists
    private static String uniqueFileUri(String path, String baseFileIdentifier, String extension) {
        String uriPath;
        File file;
        int count = 0;
        file = new File(path, baseFileIdentifier + extension);
        if (file.exists()) {
            count++;
            file = new File(path, baseFileIdentifier + count + extension);
            while (file.exists()) {
                count++;
                file = new File(path, baseFileIdentifier + count + extension);
            }
        }
        uriPath = "file://" + path + File.separator + baseFileIdentifier + ((count > 0) ? count : "") + extension;
        return uriPath;
    }
    /**
     * Copies in 8 KB chunks until read returns -1; both streams are closed in the finally block,
     * input first, and an IOException from copying or closing is printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException {
        OutputStream output = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            input = new BufferedInputStream(asset.createInputStream());
            // Closing the buffered stream in the finally block flushes its remaining bytes to the
            // file.
            output = new BufferedOutputStream(new FileOutputStream(destination));
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * The index must lie within the full-size array or the lookup throws; a blank entry yields ""
     * instead of an asset path.
     */
    private String getPhotoPath(int index) {
        String [] photoFiles = getResources().getStringArray(R.array.Gallery220000_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery220000/gallery_1041900_811309_220000/" + photoFiles[index];
        } else {
            return "";
        }
    }

    /**
     * Does nothing while wallpaperEnabled is false; otherwise picks the direct stream route on old
     * devices, or else exports the file and offers a set-as chooser.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // Old devices without a chooser get the wallpaper set directly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsChooserSupported()) {
                String imagePath = getPhotoPath(index);
                if (imagePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(imagePath);
                        WallpaperManager.getInstance(this).setStream(imageStream);
                        imageStream.close();
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }

            if (wallpaperEnabled) {
                String imagePath = getPhotoPath(index);
                if (imagePath != "") {
                    // wallpaperEnabled is true on this path, so the export uses the "wallpaper"
                    // base name.
                    Uri imageUri = exportPhoto(index, wallpaperEnabled);
                    File imageFile = new File(imageUri.getPath());
                    String filePath = imageFile.getAbsolutePath();
                    // Looks for a media store row whose DATA column equals the exported file path,
                    // so a file that was already indexed reuses its row id, for example
                    // …/images/media/42.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (imageFile.exists()) {
                        // Without an existing row, a new one is inserted pointing at the file, and
                        // its content uri replaces the file uri.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    } else {
                        imageUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imageUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(imageUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the media uri.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The chooser wraps the attach intent, and NEW_TASK is added to the
                        // chooser intent itself.
                        attachIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(attachIntent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // Fallback order after no activity matches: the helper's external
                            // set-as launcher, then a direct setStream with the same pending-flag
                            // handling as the old-device route.
                            if (WallpaperHelper.isExternalSetAsAvailable()) {
                                WallpaperHelper.launchExternalSetAs(this);
                                return;
                            }
                            // No activity can take the image: set the wallpaper directly
                            try {
                                if (imagePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream imageStream = getResources().getAssets().open(imagePath);
                                        WallpaperManager.getInstance(this).setStream(imageStream);
                                        imageStream.close();
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e3) {
                                return;
                            }
                        }
                    } else {
                        // Reached when the media store gave no uri, including when the exported
                        // file no longer exists.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The stream extra is a content uri made of the app's provider authority followed by the asset
     * path; a blank entry gives null, which the caller checks before starting anything.
     */
    private Intent getSendPhotoShareIntent(int index) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type is image/jpeg whatever the asset's actual extension is.
        shareIntent.setType("image/jpeg");
        String imagePath = getPhotoPath(index);
        if (imagePath != "") {
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.LorvaTo.Construction.NextDesignGeneration.provider.FileAssetProvider/" + imagePath));
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    @Override
    public final void onItemClick(int position) {
        Intent contentActivityIntent;
        try {
            // The detail class is looked up by name at run time; if it cannot be found the
            // exception is swallowed and the tap does nothing.
            contentActivityIntent = new Intent(this, Class.forName("com.LorvaTo.Construction.NextDesignGeneration.Gallery220000_Content"));
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // one on top.
            contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the tapped adapter position under the key
            // "index_position".
            contentActivityIntent.putExtra("index_position", position);
            IntentLauncher.launch(this, contentActivityIntent);
            return;
        } catch (ClassNotFoundException e) {
        }
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery220000_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The second argument is passed unchanged to the shared helper, which decides whether a
        // parent screen can be reached.
        return activityHelper.isParentReachable(this, "material");
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The holder stored the adapter position as the item id, so -1 means no valid position and
        // the item goes to the superclass.
        int position = menuItem.getItemId();
        if (position != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The request code and position are stored before any branch, because the
                        // permission result arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // With the permission already granted the wallpaper is set at once;
                        // otherwise a rationale dialog or a direct request comes first, and the
                        // menu pick still counts as handled.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            // The same listener is used for the negative button,
                                            // and any other button closes the dialog without
                                            // asking for the permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery220000.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            }
                            // The literal 2 is the same value as permissionRequestCode, so the
                            // result callback's case 2 handles it.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                        setAsWallpaper(pendingPosition);
                    }
                    break;
                // No holder adds an item in group 2, so this case only consumes the event.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = getSendPhotoShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Groups 1, 2 and 3 report the item as handled even when their action did nothing.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole activity lifetime so the confirmation can still arrive after
        // the wallpaper app returns.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // galleryId starts at -1 from the constructor, so the config is read only once per
        // instance.
        if (this.galleryId == -1) {
            this.galleryId = ConfigReader.readGalleryId(this);
        }
        this.setToolbarTitle(R.string.Gallery220000_activity_title);

        recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Fit as many thumbnails of about a third of the shorter screen side as the width allows
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// For a 1080x1920 display this gives min(360, 640) = 360 pixels and 1080 / 360 = 3
			// columns.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			// Rounds the column count up when the width does not divide evenly: at 1000x1800, 1000
			// / 333 = 3 but 3.003 is larger, so 4 columns are used.
			if (spanCount < (double) display.getWidth() / itemSize) {
				spanCount++;
			}
			// Spreads the width evenly across the columns, so the 1000-pixel example ends with
			// 250-pixel thumbnails and no leftover gap.
			itemSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// layoutMode is 1 by default, which gives the grid; 0 and any other value give a
			// single-column list.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, itemSize, this);
            // The spacing decoration is added only in grid mode, so list mode keeps its rows
            // flush.
            if (layoutMode == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(photoAdapter);
		}

        /* add ads */
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad again into the same container once the superclass has handled the delayed
        // load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; an unregistered receiver would throw here.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grants) {
        switch (requestCode) {
            case 2:
                // An empty grants array, which comes back when the request is interrupted, is
                // treated as a refusal.
                if (grants.length > 0 && grants[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grants);
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void setContentView() {
        // The layout must provide the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * itemSize and spanCount stay 0 until onCreate measures the display.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid; the grid also gets spacing decoration.
     */
    private int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;



    /**
     * An inner class so it can read and clear the activity's wallpaperPending flag; the success
     * toast appears once per pending change, and broadcasts that arrive while the flag is down are
     * ignored.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }
}
