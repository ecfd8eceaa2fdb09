/*
 * Robolectric tests for the set-as-wallpaper flow on the gallery index and the detail screen. Each
 * test starts both activities, triggers the action through their menus and then checks the
 * exported file in public Pictures, the media scan broadcast, the MediaStore row, the chooser
 * intent, the storage permission request or the direct WallpaperManager fallback. Files exported
 * earlier in the same test stay on disk, so later exports take the next free name.
 */
package com.mivorio.dev518376.app490312;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery64760 index;
    private Gallery64760_Content detail;

    @Before
    public void launch() {
        index = Robolectric.setupActivity(Gallery64760.class);
        // Opened at position 4, the detail screen's current photo is asset photo_05, as
        // setAsWallpaper and the first test rely on.
        detail = Robolectric.buildActivity(Gallery64760_Content.class,
                new Intent().putExtra("index_position", 4)).setup().get();
    }

    /**
     * Set as wallpaper: on photo 2 from the index's long-press menu, or on the current photo, 4,
     * from the detail options menu.
     */
    private void setAsWallpaper(Activity activity) {
        // Adapter position 2 is asset photo_03, because photo numbers run one above the zero-based
        // position.
        if (activity == index) {
            RecyclerView recycler = index.findViewById(R.id.recycler);
            index.onContextItemSelected(Screens.contextItem(recycler.findViewHolderForAdapterPosition(2).itemView, 1));
        } else {
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        }
    }

    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Gothic Wallpapers/" + name);
    }

    /**
     * Only single-digit numbers give the two-digit asset names, so 3 reads photo_03.jpg.
     */
    private byte[] photo(int number) throws Exception {
        return app.getAssets().open("Gallery64760/gallery_490312_518376_64760/photo_0" + number + ".jpg").readAllBytes();
    }

    /** The MediaStore row that the activity's ATTACH_DATA chooser offers. */
    private static Uri attached(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next activity start and not one already checked.
        Intent attach = Screens.chosen(shadowOf(activity).getNextStartedActivity(), "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach.getData();
    }

    @Test
    public void grantedExportsPhotoToPicturesAndOffersItsMediaRow() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        setAsWallpaper(index);
        File file = exported("wallpaper.jpg");
        assertArrayEquals(photo(3), Files.readAllBytes(file.toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + file.getAbsolutePath(), scan.getDataString());
        assertEquals(file.getAbsolutePath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
        assertTrue(attached(index).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // The detail screen takes its current photo and the next free name, from both menus.
        setAsWallpaper(detail);
        // Position 4 gives photo_05, and wallpaper.jpg already exists from the index export, so
        // the name takes suffix 1.
        assertArrayEquals(photo(5), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        assertNotNull(attached(detail));
        detail.onContextItemSelected(Screens.contextItem(
                detail.findViewById(R.id.pager).findViewById(R.id.photo), 1));
        // A third export in the same test moves on to suffix 2.
        assertTrue(exported("wallpaper2.jpg").exists());
        assertNotNull(attached(detail));
    }

    @Test
    public void existingMediaRowIsReused() {
        shadowOf(app).grantPermissions(WRITE);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList("_id"));
        row.setResults(new Object[][]{{42}});
        // Any query on EXTERNAL_CONTENT_URI now returns one row with _id 42, so the lookup finds
        // an existing row for the exported file.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        setAsWallpaper(index);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attached(index));
        // No insert shows that the found row was used and not duplicated.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** Checks that the activity asked for the storage permission with request code 2. */
    private static void assertRequested(Activity activity) {
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity, so this check also
        // removes it from the queue before callers assert that nothing else started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogRequestsOnlyFromPositiveButton() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (Activity activity : new Activity[]{index, detail}) {
            // Negative comes first so that the null check before the positive press proves that
            // the negative button requested nothing.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                assertNull(shadowOf(activity).getLastRequestedPermission());
                setAsWallpaper(activity);
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(app.getString(R.string.file_save_permission_request),
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                dialog.getButton(button).performClick();
                // Idling the main looper runs the click handling that the dialog button posts, so
                // any request has happened before the next check.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertRequested(activity);
            // The request was only made, not granted, so no chooser may follow.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void withoutRationaleRequestsAtOnceAndGoesOnOnlyWhenGranted() throws Exception {
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        for (Activity activity : new Activity[]{index, detail}) {
            setAsWallpaper(activity);
            assertRequested(activity);
            // The result must carry request code 2, the code the activity asked with; a denial
            // starts nothing.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, denied);
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, granted);
            assertNotNull(attached(activity));
        }
        // The index goes on with the photo that was pressed.
        assertArrayEquals(photo(3), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutAttachAppSetsWallpaperDirectlyAndToastsOnce() {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, the ATTACH_DATA intent finds no handler, which makes the
        // screens fall back to WallpaperManager.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        setAsWallpaper(index);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        setAsWallpaper(detail);
        // The toast waits for the wallpaper-changed broadcast and is not shown when the bitmap is
        // set.
        assertEquals(0, ShadowToast.shownToastCount());
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once from each screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
