/*
 * Shows the gallery's bundled asset photos as a grid of thumbnails and lets the user open one,
 * share it, or set it as wallpaper from a long-press context menu. ThumbnailAdapter builds one
 * cell per entry of a string-array resource and gets each image from ImageCache. Taps go to
 * onItemClick, which starts the detail activity. The wallpaper entry first checks storage
 * permission and keeps the chosen index in pendingItemId. The action then runs at once, or later
 * after a grant arrives in onRequestPermissionsResult, possibly after the rationale dialog handled
 * by PermissionRequestListener. setAsWallpaperOrPicture either streams the asset to
 * WallpaperManager or exports it, registers it with MediaStore and offers a "set as" chooser. The
 * wallpaperPending flag links a direct wallpaper set to WallpaperReceiver, which confirms the
 * change with a toast.
 */
package com.mivorio.dev518376.app490312;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery64760 extends MivorioActivity implements OnItemClickListener {
    /**
     * Static so that ThumbnailHolder can read these flags too; together they decide whether a
     * thumbnail gets a context menu and which entries it lists.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once, when the class loads, from DeviceCapabilities.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * Shared by all instances and queried in isParentReachable.
     */
    private static MivorioActivity.ParentReachability reachability = new MivorioActivity.ParentReachability();
    protected RecyclerView recyclerView;
    ThumbnailAdapter thumbnailAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet chosen; onCreate fills it from LayoutSettings only while it is still -1.
     */
    int layoutChoice = -1;
    private int pendingIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream and cleared on failure or by
     * WallpaperReceiver after its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed from the display size in onCreate, before the adapter is built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a plain
     * vertical list.
     */
    private int layoutType = 1;
    /**
     * Set to 2 before any request; PermissionRequestListener reads it, so a request from the
     * dialog arrives with the code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Photo index carried across the asynchronous permission request, so the deferred action acts
     * on the photo the user long-pressed.
     */
    private int pendingItemId;

    private Uri exportPhotoToFile(int index, boolean asWallpaper) {
        String photoPath = getPhotoPath(index);
        File file = null;
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // Takes everything from the last dot on, e.g. "rose.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper export keeps the asset's extension but uses the base name
                // "wallpaper", e.g. "rose.png" is saved as wallpaper.png, or wallpaper1.png if
                // that file already exists.
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Environment.getExternalStoragePublicDirectory only exists from API 8; older
                // releases build the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Gothic Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Gothic Wallpapers");
                }
                // Creates the folder and any missing parents on the first export.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed. Otherwise
                        // it throws, and the failure is logged here. A partial copy is deleted.
                        copyStream(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends an increasing counter to the name until no file with that name exists.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the descriptor's content into the file in 8 KB chunks and closes both streams in
     * finally. An IOException is printed and rethrown, so that exportPhotoToFile can delete the
     * incomplete file.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = input.read(buffer);
                // read returns -1 only at end of stream; any other count, even one below the
                // buffer size, is written as is.
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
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
     * Maps a list position to an asset path under the gallery folder; an empty array entry yields
     * "", which every caller checks before going on. Positions come from the thumbnail list but
     * index Gallery64760_photo_files, so both arrays must list photos in the same order, and the
     * index must lie inside the array.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery64760_photo_files);
        if (photoFiles[index] != "") {
            return "Gallery64760/gallery_490312_518376_64760/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Takes one of two routes. Below API 9, unless AdPermissions.prefersChooser() is true, the
     * asset stream goes straight to WallpaperManager. Otherwise the photo is exported, found in
     * MediaStore by path or inserted there, and offered to other apps through an
     * ACTION_ATTACH_DATA chooser. If no app takes it, the photo is set as wallpaper directly,
     * unless AdPermissions handles that case itself.
     */
    private void setAsWallpaperOrPicture(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < 9 && !AdPermissions.prefersChooser()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so that the WALLPAPER_CHANGED broadcast that
                        // follows finds it true and shows the success toast. It is cleared on
                        // failure so that a later, unrelated change shows nothing.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returns even when the path was empty, so the older route never falls through to
                // the chooser.
                return;
            }
            if (wallpaperEnabled) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // wallpaperEnabled is true here, so the exported file is named wallpaper.
                    Uri fileUri = exportPhotoToFile(index, wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Finds an existing MediaStore row whose DATA column equals the exported
                    // file's path. The scan requested during export may not have finished yet.
                    Cursor cursor = getContentResolver()
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{absolutePath}, null);
                    Uri contentUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // A null content URI skips the chooser, and the user sees nothing.
                        contentUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // Lets the chosen app open the content URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Analytics.trackEvent("Photo", "Set picture as", photoPath);
                        Analytics.trackEvent("Photo", "Set picture as");
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // AdPermissions decides whether its own handler replaces the direct
                            // wallpaper fallback below.
                            if (AdPermissions.handlesMissingChooser()) {
                                AdPermissions.handleMissingChooser(this);
                                return;
                            }
                            // No app can take the picture; set it as wallpaper directly instead.
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        Analytics.trackEvent("Photo", "Set as wallpaper", photoPath);
                                        Analytics.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullPointerException) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class contentClass = Class.forName("com.mivorio.dev518376.app490312.Gallery64760_Content");
            Intent intent = new Intent(this, contentClass);
            // Reuses an existing detail activity instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64760_activity_title);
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
        // Parent activities come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared reachability helper with the key "material".
        return reachability.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id carries the action, as set in
     * onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is consumed without action, and
     * other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // getAdapterPosition gives NO_POSITION when the holder is not bound, and that value becomes
        // the item id. Such items are passed to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // 2 is the code that onRequestPermissionsResult accepts and that
                        // PermissionRequestListener reuses.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        // Only when the permission is missing is the photo deferred behind a
                        // rationale dialog or a permission request.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                PermissionRequestListener listener = new PermissionRequestListener(this);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                                // Reports the item handled at once; the action resumes only after
                                // OK in the dialog and a granted request.
                                return true;
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                        // The permission is already granted, so the photo is handled now.
                        setAsWallpaperOrPicture(this.pendingItemId);
                    }
                    // Also reached when wallpaper is disabled; the item is still reported as
                    // handled.
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser;
                        if (shareEnabled) {
                            // The MIME type is fixed to image/jpeg whatever the asset's extension.
                            // The stream URI is the app's FileAssetProvider root followed by the
                            // asset path, so the receiving app reads the photo straight from the
                            // assets.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev518376.app490312.provider.FileAssetProvider/"
                                        + photoPath));
                                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareChooser = null;
                            }
                        } else {
                            shareChooser = null;
                        }
                        // With an empty photo path there is no chooser; control falls to the break
                        // and the item still counts as handled.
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        if (this.layoutChoice == -1) {
            this.layoutChoice = LayoutSettings.getLayoutChoice(this);
        }
        setToolbarTitle(R.string.Gallery64760_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example: a 1920x1080 display gives min(640, 360) = 360, then 1920 / 360 = 5
            // columns. That is below 5.33, so it becomes 6, and the size becomes 1920 / 6 = 320,
            // so the columns fill the width exactly. On 1080x1920 the result is 360 with 3
            // columns.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Adds a column when the integer division dropped a remainder; the resize below then
            // shrinks cells so the columns fill the width.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager;
            switch (this.layoutType) {
                case 0:
                    manager = new LinearLayoutManager(this);
                    break;
                case 1:
                    manager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    manager = new LinearLayoutManager(this);
                    break;
            }
            this.layoutManager = manager;
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity is passed as the listener, so thumbnail taps reach onItemClick.
            this.thumbnailAdapter = new ThumbnailAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is only added to the grid layout, not to the list.
                this.recyclerView.addItemDecoration(new PhotoGridSpacingDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(this.thumbnailAdapter);
        }
        // onDelayedAdLoad repeats this load into the same container.
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Only a granted first result continues the deferred action. A denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaperOrPicture(this.pendingItemId);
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail cell per entry of Gallery64760_photo_index_files, with images
     * taken from ImageCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private OnItemClickListener listener;
        String[] photoFiles;
        Resources resources;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        int fileListResId = R.array.Gallery64760_photo_index_files;
        private int thumbnailSize;

        public ThumbnailAdapter(Context context, int thumbnailSize, OnItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.fileListResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The view is tagged with the path before the cache lookup. On a cache hit the
                // drawable is set at once and the tag cleared; otherwise the tag keeps the path
                // and the image is left to loadTask, which was handed to the cache.
                String path = "Gallery64760/gallery_490312_518376_64760/" + this.photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, path);
                holder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageCache.getDrawable(path, loadTask);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, this.thumbnailSize, this.listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private OnItemClickListener itemClickListener;
            ImageView thumbnail = null;

            /**
             * Sizes the thumbnail as a size-by-size square and routes taps to the listener. It
             * adds a context menu only when wallpaper or share is enabled.
             */
            public ThumbnailHolder(View view, int size, OnItemClickListener listener) {
                super(view);
                this.itemClickListener = listener;
                view.setOnClickListener(this);
                if (Gallery64760.wallpaperEnabled || Gallery64760.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.itemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                    // rebound; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.itemClickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery64760.wallpaperEnabled) {
                    // The adapter position becomes the item id, and the group ids 1 and 3 match
                    // the switch in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery64760.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows the success toast only for a change that follows a direct set by this activity, then
     * clears the flag so that each set is confirmed once.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery64760.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery64760.this.wallpaperPending = false;
            }
        }
    }
}
