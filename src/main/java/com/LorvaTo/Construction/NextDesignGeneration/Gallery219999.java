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

public class Gallery219999 extends AndromoActivity implements ItemClickListener
{
    /**
     * Static, so it is shared by every instance and read by the nested view holder. It defaults to
     * false.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled = true;

    /**
     *  The helper for this activity to handle navigation.
     */
    private static AndromoActivity.ActivityHelper navHelper = new AndromoActivity.ActivityHelper();

    /**
     *  The adapter for the gallery.
     */
    PhotoAdapter adapter;

    /**
     *  The gallery ID for this index.
     */
    int galleryId = -1;

    /**
     * Holds the request code reused by the rationale dialog's retry button.
     */
    int pendingRequestCode;

    /**
     * Keeps track of the position to handle once the storage permission is granted.
     */
    private int selectedPosition;

    private int selectedIndex = -1;

    /**
     * Keeps track of whether a wallpaper has been set by this app.
     */
    private boolean wallpaperPending = false;

    /**
     * Handles wallpaper change and reports a successful change started by this app.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1; // 0 = list view, 1 = grid view. Grid is default.

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Monitor wallpapers events from the system.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every create and paired with unregisterReceiver in onDestroy. Removing
        // either side leaks the receiver or throws on unregister.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 marks the gallery ID as not yet read.
        if (galleryId == -1)
        {
            // First time loading this page, fetch the gallery ID.
            galleryId = ConfigReader.readGalleryId(this);
        }

        // Set the toolbar title for this page.
        setToolbarTitle(R.string.Gallery219999_activity_title);

        /* Build final layout with recycler view, i.e., results recycler view. */
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));

            // Calculate an ideal thumbnail size.
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // Thumbnail size starts at a third of the shorter screen side. The span count is then
            // rounded up and the size recomputed, so the columns fill the width. Example:
            // 1000x1600 gives min(333, 533) = 333 and 1000 / 333 = 3. Since 1000 / 333.0 = 3.003,
            // the span becomes 4 and the size 1000 / 4 = 250. A 1080x1920 screen gives 360 with
            // exactly 3 columns.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / thumbnailSize;
            if (spanCount < defaultDisplay.getWidth() / (double) thumbnailSize) spanCount++;
            thumbnailSize = defaultDisplay.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true); // item changes do not change the size of the recycler view

            /* Prepare a recycler adapter. */
            switch (layoutMode)
            {
                case 0: {
                    // Show results in a list.
                    layoutManager = new LinearLayoutManager(this);
                }
                break;

                case 1: {
                    // Show results in a grid, with preferred number of columns.
                    layoutManager = new GridLayoutManager(this, spanCount);
                }
                break;

                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final thumbnail size, so every cell matches the grid column
            // width.
            adapter = new PhotoAdapter(this, thumbnailSize, this); // update adapter
            if (layoutMode == 1)
            {
                // only use spacing for grid view, otherwise disable
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f)); // apply a cosmetic decoration to distinguish items in the grid
            }
            recyclerView.setAdapter(adapter);
        }

        /* Load advertisements on this page. */
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stop monitoring for wallpaper changes.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        // Provide the page title to analytics.
        return getString(R.string.Gallery219999_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Provide the page type to analytics.
        return "Photo Index";
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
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
    protected void setContentView()
    {
        // set the content layout resource
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void onItemClick(int position)
    {
        // Starts the detail page for this photo.
        try
        {
            // The detail class is looked up by name. If it cannot be found, the click does
            // nothing.
            Class<?> detailClass = Class.forName("com.LorvaTo.Construction.NextDesignGeneration.Gallery219999_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP reuses an existing detail page in the back stack instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail page receives the clicked position under this key.
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException ex)
            {/* do nothing, activity will not start */}
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    /**
     * Returns the array of parent activity classes for this activity.
     * @return The array of parent activity classes for this activity, if any.
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Indicates if the parent activity can be accessed or not.
     * @return
     * True if the parent page can be accessed, false if the parent navigation is disabled for the app.
     */
    @Override
    protected boolean isParentReachable()
    {
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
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
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu item ID carries the adapter position set in onCreateContextMenu.
        // getAdapterPosition returns -1 when the holder has no position, so such items go to the
        // base class.
        int position = item.getItemId();
        if (position == -1)
            return super.onContextItemSelected(item);

        // Group IDs match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without any action.
        switch (item.getGroupId())
        {
            case 1:
            {
                // Wallpaper call, multiple methods supported...

                if (wallpaperEnabled)
                {
                    // Code 2 and the position are kept so onRequestPermissionsResult can resume
                    // the wallpaper call after the grant. Its case 2 must match this value and the
                    // literal 2 used below.
                    pendingRequestCode = 2;
                    selectedPosition = position;

                    // The following must be performed for permission checks. The callback will proceed via onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // explain the request first if the system asks for a rationale
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String fileSaveRequestMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener retryHandler = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    switch (id)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:
                                        {
                                            // chosen to retry permission grant, go ahead
                                            ActivityCompat.requestPermissions(Gallery219999.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        }
                                        break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                        {
                                            // do nothing, no need to retry
                                        }
                                        break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(fileSaveRequestMessage)
                                    .setPositiveButton(android.R.string.ok, retryHandler)
                                    .setNegativeButton(android.R.string.cancel, retryHandler)
                                    .create()
                                    .show();
                        }
                        else
                        {
                            // request the permission directly
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    else
                    {
                        // permission already granted, go ahead to approved call
                        setWallpaper(selectedPosition);
                    }
                }
            }
            break;

            case 2:
            break;

            case 3:
            {
                // Share the image with a third party intent

                if (shareEnabled)
                {
                    Intent shareIntent = null;

                    if (shareEnabled)
                    {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        // The shared content Uri is the asset path under the app's provider
                        // authority. The chooser is started only when a path was built.
                        if (assetPath != "")
                        {
                            // Set the URL of the asset as the one we'll share.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.LorvaTo.Construction.NextDesignGeneration.provider.FileAssetProvider/" + assetPath));
                            // Give user a choice of method.
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }

                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
            }
            break;

            default:
            {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        /* Load advertisements on this page. */
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    private Uri copyImageToPictures(int position, boolean asWallpaper)
    {
        Uri outMedia = null;

        // copy the asset to a uniquely named file in the Pictures folder, so it can be found via MediaStore

        String assetPath = getAssetPath(position);
        if (assetPath != "")
        {
            Uri source = Uri.parse(assetPath);
            if (source != null)
            {
                String fileName = source.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers only the base name changes and the asset's extension is kept.
                // Example: house.png becomes wallpaper.png, or wallpaper1.png if that name is
                // taken.
                if (asWallpaper)
                {
                    // wallpapers are saved under the name "wallpaper"
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        // no file name, use a default
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        // no file name, use a default
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File extPath;
                // The public Pictures getter exists from API 8. Older versions build the same
                // folder by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    // use os-provided folder getter
                    extPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modern House Design");
                }
                else
                {
                    // use fixed path
                    extPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modern House Design");
                }

                if (!extPath.exists())
                {
                    // create the missing directories on the path
                    extPath.mkdirs();
                }

                File destination = null;
                String path = extPath.getAbsolutePath();
                // The destination is derived from the unique name. Without a destination, nothing
                // is copied and no broadcast is sent.
                if (path != null)
                path = uniqueFileUri(path, fileName, extension);
                if (path != null)
                {
                    outMedia = Uri.parse(path);
                    if (outMedia != null)
                    {
                        destination = new File(outMedia.getPath());
                    }
                }

                if (destination != null)
                {
                    try
                    {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        // The descriptor's stream reads only this asset's bytes.
                        copyStream(afd, destination);

                        // send scanner event, which can be heard by both the MediaScanner and enumeration apps
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outMedia));
                    }
                    catch (IOException e)
                    {
                        // leave outMedia as-is and return
                        e.printStackTrace();
                        destination.delete();
                    }
                }
            }
        }

        return outMedia;
    }

    private static String uniqueFileUri(String path, String fileName, String extension)
    {
        // returns in the form of (file:// as part of the uri string)
        int count = 0;
        String candidate = fileName + extension;
        File testFile = new File(path, candidate);

        while (testFile.exists())
        {
            count++;
            candidate = fileName + count + extension;
            testFile = new File(path, candidate);
        }

        path = "file://" + path + File.separator + candidate;
        return path;
    }

    /**
     * Copies the asset bytes into the destination file, creating or overwriting it. Both streams
     * are closed in finally, and any IOException reaches the caller.
     */
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException
    {
        // use stream methods to copy the asset to the destination file
        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            // Only len bytes are written each time because the last read can fill only part of the
            // buffer.
            byte[] buffer = new byte[8192];
            for (int len = 0; (len = in.read(buffer)) != -1;)
            {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The error is rethrown so the caller skips the media scan broadcast.
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                in.close();
                if (out != null)
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The position must be a valid index into the photo_files array. Positions come from an
     * adapter sized by photo_index_files, so both arrays need matching length and order. An empty
     * entry yields "".
     */
    private String getAssetPath(int position)
    {
        String assetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery219999_photo_files);
        if (!"".equals(photoFiles[position]))
        assetPath = "Gallery219999/gallery_1041900_811309_219999/" + photoFiles[position];

        return assetPath;
    }

    private void setWallpaper(int position)
    {
        // do a wallpaper call, potentially multiple methods supported...
        if (wallpaperEnabled)
        {
            // The stream is set directly only below Gingerbread when the set-as chooser is
            // unusable. All other cases copy the asset to Pictures and offer it through a chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isSetAsChooserSupported())
            {
                // Set the wallpaper directly from the asset stream.
                String assetPath = getAssetPath(position);
                if (assetPath != "")
                {
                    try
                    {
                        // The flag is set before the call so a change broadcast arriving during
                        // setStream is already matched.
                        wallpaperPending = true; // cleared by the wallpaper change receiver once the change is reported

                        InputStream bitmapStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(bitmapStream);
                        bitmapStream.close();
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        // Reset on failure so a later change from another app shows no toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                // Passing Uris, wallpaper in Pictures
                String assetPath = getAssetPath(position);
                if (assetPath != "")
                {
                    // Copy the image asset to the Pictures folder to a unique file name.
                    Uri copyUri = copyImageToPictures(position, wallpaperEnabled);
                    // Attempt to launch an "Attach As" chooser to set the newly created file as the wallpaper.
                    File photoFile = new File(copyUri.getPath());
                    String filePath = photoFile.getAbsolutePath();
                    // The scan broadcast is asynchronous, so the copied file may not be indexed
                    // yet. An existing MediaStore row for this exact path is reused. Otherwise a
                    // new row is inserted, but only if the file is on disk.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    Uri photoUri = null;
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (photoFile.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                    cursor.close();

                    if (photoUri != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(photoUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the receiving app read the MediaStore Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started with NEW_TASK.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try
                        {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // Fallback order when no app takes ACTION_ATTACH_DATA is the wallpaper
                            // picker first, then setting the stream directly.
                            if (WallpaperHelper.isExternalSetAsAvailable())
                            {
                                // No chooser app available, let the wallpaper helper take care of it.
                                WallpaperHelper.launchExternalSetAs(this);
                            }
                            else
                            {
                                // Fall back to setting the wallpaper directly from the asset stream.
                                try
                                {
                                    if (assetPath != "")
                                    {
                                        try
                                        {
                                            wallpaperPending = true; // cleared by the wallpaper change receiver once the change is reported

                                            InputStream bitmapStream = getResources().getAssets().open(assetPath);
                                            WallpaperManager.getInstance(this).setStream(bitmapStream);
                                            bitmapStream.close();
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ex)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException ex)
                                {
                                    // ignored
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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // An empty result array means the request ended without an answer, so nothing is
                // retried.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Approved, try again
                    setWallpaper(selectedPosition);
                }
            }
            break;

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    /**
     * The main adapter that backs the RecyclerView, showing a thumbnail for each photo.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;
        /**
         * The grid reads photo_index_files, while getAssetPath reads photo_files.
         */
        int photoFilesArrayId = R.array.Gallery219999_photo_index_files;
        Resources resources;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with the parent but without attaching gives the entry the parent's layout
            // params. The RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
        {
            // assign a bitmap to the view, with cache enabled
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if ((holder == null) || (holder.thumbnail == null))
                return;

            String assetPath = "Gallery219999/gallery_1041900_811309_219999/" + photoFiles[position];
            ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetPath);
            // Without a cached drawable the tag keeps the asset path.
            holder.thumbnail.setTag(assetPath); // don't load image data into view unless it matches its position
            BitmapDrawable cachedDrawable = imageLoader.loadDrawable(assetPath, callback); // returns the drawable right away if it is already available
            if (cachedDrawable != null)
            {
                // clean position to ensure synced set/get
                holder.thumbnail.setImageDrawable(cachedDrawable);
                // A cached drawable is applied at once and the tag cleared, so a view showing its
                // final image carries no path.
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount()
        {
            // The item count is the number of entries in the thumbnail file array.
            return photoFiles.length;
        }

        /**
         * The contents of an item in the RecyclerView. In this case a photo thumbnail.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int thumbSize, ItemClickListener listener)
            {
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);
                // The context menu listener is only set when at least one of its entries would be
                // added.
                if (wallpaperEnabled || shareEnabled)
                view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);
                // Each thumbnail is forced square at the computed size.
                if (thumbnail != null)
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // The position can be -1 when the holder has no adapter position, and it is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
            {
                // The position goes into each item ID and is read back by onContextItemSelected.
                // The wallpaper entry uses group 1 and the share entry group 3.
                int menuIndex = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, menuIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled)
                {
                    menu.add(3, menuIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The toast is shown only while a change started here is pending, so wallpaper changes
            // made by other apps are ignored. Resetting the flag limits it to one toast per
            // change.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show(); // show only if the change was started by this app
                wallpaperPending = false;
            }
        }
    }
}
