/*
 * Shows a swipeable pager of photos stored as app assets, whose file names, titles and captions
 * come from three parallel string-array resources, and lets the user toggle captions, share the
 * current photo, or set it as wallpaper. onCreate builds the adapter and pager, registers a
 * wallpaper-changed receiver and jumps to the page passed in the launching intent. Caption
 * visibility is held in captionsVisible and pushed to live pages through updateFragmentCaptions
 * and the adapter's weak-reference map. The wallpaper action goes through
 * requestStoragePermission, then onRequestPermissionsResult, then setAsWallpaperOrPicture, and
 * wallpaperPending links that request to the receiver's success toast.
 */
package com.mivorio.dev518376.app490312;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery64760_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Creates one PhotoViewerFragment per asset file and records each instantiated fragment by
	 * page position in fragmentRefs, so the activity can reach live pages without creating new
	 * ones.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position. destroyItem clears a reference but leaves its entry in place, so
		 * get() can return a reference whose referent is null, and readers must check for that.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();


		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clearing the reference after the base class destroys the page makes the caption loop
			// in onOptionsItemSelected skip pages that are no longer shown.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null)
				ref.clear();
		}

		@Override
		public final int getCount() {
			// The page count is the number of file names, and getItem indexes the title and
			// caption arrays with the same position, so those arrays must be at least as long.
			return Gallery64760_Content.this.getResources().getStringArray(R.array.Gallery64760_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment pvf = null;
			Resources res = Gallery64760_Content.this.getResources();
			if (res != null) {
				String [] fileNames = res.getStringArray(R.array.Gallery64760_photo_files);
				String [] titles = res.getStringArray(R.array.Gallery64760_photo_titles);
				String [] captions = res.getStringArray(R.array.Gallery64760_photo_captions);
				if ((fileNames != null) && (titles != null) && (captions != null)) {
					// The asset path uses the same folder prefix as getPhotoPath. Each new page
					// starts with the current captionsVisible value and the shared imageCache, so
					// pages created after a toggle match the pages already shown.
					pvf = PhotoViewerFragment.newInstance("Gallery64760/gallery_490312_518376_64760/" + fileNames[position], titles[position], captions[position], captionsVisible, imageCache);
				}
			}
			return pvf;
		}

		@Override
		@SuppressWarnings("deprecation")
		public final Object instantiateItem(ViewGroup container, int position) {

			// The base class returns the fragment it already holds for this position, or creates
			// one through getItem, so repeated calls from updateFragmentCaptions reuse the same
			// page.
			PhotoViewerFragment pvf = (PhotoViewerFragment)super.instantiateItem(container, position);
			if (pvf != null) {
				// Keep a pointer to the fragments that are currently instantiated
				WeakReference<Fragment> fref = fragmentRefs.get(position);
				// Any older reference for this slot is cleared before it is replaced, so at most
				// one live entry exists per position.
				if (fref != null) {
					fref.clear();
				}
				fref = new WeakReference<Fragment>(pvf);
				fragmentRefs.put(position, fref);
			}

			return pvf;
		}
	}

	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the page given by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Set to 2 by requestStoragePermission. onRequestPermissionsResult matches the literal 2, so
	 * the two values must stay equal.
	 */
	private int storagePermissionRequestCode;

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the current page and the next one can be on screen, so both get the
		// caption state without animation. When position + 1 is past the last page, the range
		// check in updateFragmentCaptions drops it.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position + 1, captionsVisible, false);


	}

	@Override
	public final void onPageSelected(int position) {

		pager.activeView = null;
		updateFragmentCaptions(position, captionsVisible, false);
	}


	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;


	/**
	 * Shows the success toast only when this activity started a wallpaper change, so wallpaper
	 * changes made elsewhere stay silent. Resetting the flag limits it to one toast per request.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private static MivorioActivity.ParentReachability parentChecker = new MivorioActivity.ParentReachability();

	// Options
	private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * With captionsDefault false, captions start hidden and onCreateOptionsMenu removes the
	 * caption toggle item.
	 */
	private boolean captionsDefault = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsDefault;
	private ImageCache imageCache = null;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery64760_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	private Uri exportPhotoToFile(int position, boolean isWallpaper) {
		Uri fileUri = null;
		String imagePath = this.getPhotoPath(position);

		if (imagePath != "") {
			Uri u = Uri.parse(imagePath);
			if (u != null) {
				String fileName = u.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper) {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				File directory = null;
				// Environment.getExternalStoragePublicDirectory exists only from API 8, so older
				// systems build the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= 8)
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gothic Wallpapers");
				else
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gothic Wallpapers");
				if (!directory.exists()) {
					directory.mkdirs();
				}
				String directoryPath = directory.getAbsolutePath();
				if (directoryPath != null) {
					directoryPath = uniqueFileUri(directoryPath, fileName, extension);
				}
				File file = null;
				if (directoryPath != null) {
					fileUri = Uri.parse(directoryPath);
					if (fileUri != null) {
						file = new File(fileUri.getPath());
					}
				}
				if (file != null) {
					try {
						AssetFileDescriptor afd = this.getResources().getAssets().openFd(imagePath);
						copyStream(afd, file);
						// The scan is asynchronous, so the MediaStore query in
						// setAsWallpaperOrPicture may not find the file yet; in that case it
						// inserts a row itself.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException ex) {
						ex.printStackTrace();
						// A partial copy is not offered.
						file.delete();
					}
				}
			}
		}

		return fileUri;
	}

	private static String uniqueFileUri(String basePath, String fileName, String fileExtension) {
		String checkFileName = fileName + fileExtension;
		int count = 0;
		File checkFile = new File(basePath, checkFileName);
		while (checkFile.exists()) {
			count++;
			checkFileName = fileName + Integer.toString(count) + fileExtension;
			checkFile = new File(basePath, checkFileName);
		}
		return "file://" + basePath + File.separator + checkFileName;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two unpinned detail styles to their pinned counterparts and passes any other
		// style through unchanged.
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		if (result == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		return result;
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
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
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
	public boolean onContextItemSelected(MenuItem item) {
		// Save the open viewer index
		int index = pager.getCurrentItem();

		if (index == -1) {
			return super.onContextItemSelected(item);
		}

		// Group ids match the ones onCreateContextMenu assigns: 1 is wallpaper and 3 is share.
		// Group 2 is consumed with no action.
		switch (item.getGroupId()) {
		case 1:
			if (this.wallpaperAllowed) {
				// Setting the wallpaper always starts with the storage-permission check, because
				// the chooser route writes a copy to external storage.
				requestStoragePermission();
			}
			break;
		case 2:
			break;
		case 3: // Share
			if (this.shareEnabled) {
				Intent shareIntent = this.createShareIntent(index);
				if (shareIntent != null)
					startActivity(shareIntent);
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery64760_activity_title);

		if (savedInstanceState != null) {
			// A restored state with no saved key defaults to visible captions, while a fresh start
			// uses captionsDefault.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

		imageCache = ImageCache.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver outlives the activity.
		this.registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.pager = findViewById(R.id.pager);

		// Converts a 16dp page gap to pixels for the current screen density.
		this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		this.pager.setAdapter(pagerAdapter);
		this.pager.setOnPageChangeListener(this);
		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras(); 
			if (extras != null)
				index = extras.getInt("index_position", -1);
			// Jumps without a smooth scroll, so the first page shown is the requested one and the
			// pager does not animate through the earlier pages.
			if (index != -1)
				pager.setCurrentItem(index, false);
		}
		BannerAds.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (this.wallpaperAllowed) {
			// These group ids are what onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The caption toggle is offered only when captions default to on.
			if (!this.captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!this.wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (this.shareEnabled) {
			// The share item is added in code with the R.id.share id, which onOptionsItemSelected
			// handles.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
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
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page animates its caption change, and every other live page in
			// fragmentRefs changes at once. Pages created later take the new value from getItem.
			captionsVisible = !captionsVisible;
			int currentItem = this.pager.getCurrentItem();
			updateFragmentCaptions(currentItem, captionsVisible, true);
			for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
				// Only fragments that are currently instantiated
				Fragment fragment = null;
				WeakReference<Fragment> fref = this.pagerAdapter.fragmentRefs.get(i);
				if (fref != null) {
					fragment = fref.get();
				}
				PhotoViewerFragment pvf = (PhotoViewerFragment)fragment;
				if ((i != currentItem) && (pvf != null)) {
					pvf.setCaptionsVisible(captionsVisible, false);
				}
			}

			return true;
		case R.id.set_as_wallpaper:
			requestStoragePermission();
			return true;
		case R.id.share:
			this.startActivity(createShareIntent(this.pager.getCurrentItem()));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// 2 is the code requestStoragePermission uses. Only a grant continues with setting the
		// current page as wallpaper.
		case 2:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaperOrPicture(this.pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// "CaptionState" is the same key that onSaveInstanceState writes and onCreate reads.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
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
		setContentView(R.layout.photo_main);
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1, then closes both streams in finally.
	 * Errors are logged and rethrown, so exportPhotoToFile can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File outputFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			// Transfer bytes from inputStrem to outputStream
			int n = 0;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Returns a chooser wrapping an ACTION_SEND intent of type image/jpeg. It returns null when
	 * sharing is off or the index has no photo.
	 */
	private Intent createShareIntent(int index) {

		Intent shareIntent = null;
		if (this.shareEnabled) {
			Uri imageUri = null;

			if (this.shareEnabled) {
				// The asset is shared through the FileAssetProvider content URI.
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				
				String path = this.getPhotoPath(index);
				if (path != "") {
					imageUri = Uri.parse("content://com.mivorio.dev518376.app490312.provider.FileAssetProvider/" + path);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

				} else {
					shareIntent = null;
				}
			} else {
				shareIntent = null;
			}

			if (shareIntent != null)
			shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return shareIntent;

	}

	/**
	 * Returns an empty path for an index outside the file-name array or an entry with no name;
	 * callers test for that before using the result.
	 */
	private String getPhotoPath(int index) {
		String imagePath = "";
		String [] fileNames = this.getResources().getStringArray(R.array.Gallery64760_photo_files);
		if ((index >= 0) && (index < fileNames.length)) {
			String imageFileName = fileNames[index];
			if (imageFileName != "") {
				imagePath = "Gallery64760/gallery_490312_518376_64760/" + fileNames[index];
			}
		}
		return imagePath;
	}

	/**
	 * Takes one of two routes. Below API 9, unless the chooser is preferred, it streams the asset
	 * straight into WallpaperManager. Otherwise it exports the asset to a file, finds or creates
	 * its MediaStore row, and offers an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaperOrPicture(int position) {
		if (this.wallpaperAllowed) {
			if ((Build.VERSION.SDK_INT < 9) && (!AdPermissions.prefersChooser())) {
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						// The flag is set before setStream so the wallpaper-changed broadcast can
						// show the success toast. It is reset on failure so a later unrelated
						// change stays silent.
						this.wallpaperPending = true;
						InputStream imageStream = this.getResources().getAssets().open(path);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(imageStream);
						} finally {
							imageStream.close();
						}

						// Track the event
						String activityType = getActivityTypeForAnalytics();
						Analytics.trackEvent(activityType, "Set as wallpaper", path);
						Analytics.trackEvent(activityType, "Set as wallpaper");
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// SDK > 8, or the chooser is preferred
				if (wallpaperAllowed) {
					String imagePath = this.getPhotoPath(position);
					if (imagePath != "") {
						// wallpaperAllowed is true in this branch, so the exported copy gets the
						// "wallpaper" base name.
						Uri imageUri = exportPhotoToFile(position, wallpaperAllowed);
						final File exportedFile = new File(imageUri.getPath());
						Intent setWallpaperIntent = null;
						String absolutePath = exportedFile.getAbsolutePath();
						// Looks up an existing MediaStore row whose DATA column equals the
						// exported file's absolute path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] {absolutePath}, null);
						Uri contentPicture = null;
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							contentPicture = Uri.withAppendedPath(baseUri, String.valueOf(id));
						} else if (exportedFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absolutePath);
							contentPicture = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						imageUri = contentPicture;
						if (imageUri != null) {
							setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setWallpaperIntent.setDataAndType(imageUri, "image/*");
							setWallpaperIntent.putExtra("mimeType", "image/*");

							// The grant flags let the app that handles the chooser read the
							// content URI.
							setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Track the event
							String activityType = getActivityTypeForAnalytics();
							Analytics.trackEvent(activityType, "Set picture as", imagePath);
							Analytics.trackEvent(activityType, "Set picture as");
							try {
								// If no activity can handle the chooser, this either hands off to
								// AdPermissions or sets the wallpaper directly from the asset
								// stream.
								startActivity(chooser);
							} catch (ActivityNotFoundException ex) {
								// Fall through to the classic behaviour
								if (AdPermissions.handlesMissingChooser()) {
									AdPermissions.handleMissingChooser(this);
								} else {
									try {
										if (imagePath != "") {
											try {
												this.wallpaperPending = true;
												InputStream imageStream = this.getResources().getAssets().open(imagePath);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												try {
													manager.setStream(imageStream);
												} finally {
													imageStream.close();
												}

												// Track the event
												activityType = getActivityTypeForAnalytics();
												Analytics.trackEvent(activityType, "Set as wallpaper", imagePath);
												Analytics.trackEvent(activityType, "Set as wallpaper");
											} catch (IOException e) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e) {
										// Ignored
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * If WRITE_EXTERNAL_STORAGE is already granted, it proceeds at once with the current page.
	 * Otherwise it asks for the permission, first showing a rationale dialog when the system
	 * advises one, and the answer arrives in onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		this.storagePermissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog,int which) {

						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery64760_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery64760_Content.this.storagePermissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							//No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.storagePermissionRequestCode);
			}
		} else {
			// Permission was already granted
			this.setAsWallpaperOrPicture(this.pager.getCurrentItem());
		}
	}

	private void updateFragmentCaptions(int position, boolean enabled, boolean animate) {
		// Out-of-range positions, such as position + 1 on the last page, are ignored.
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			// instantiateItem returns the live fragment or creates one, and either way records it
			// in fragmentRefs.
			PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (pvf != null) {
				pvf.setCaptionsVisible(enabled, animate);
			}
		}
	}
}
