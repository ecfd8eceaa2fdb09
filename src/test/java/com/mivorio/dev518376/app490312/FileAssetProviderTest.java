/*
 * Checks, through the app's ContentResolver, what another app would get from the file provider for
 * a bundled photo: its MIME type, its single query row and its raw bytes. It also checks how a
 * path with no asset behaves.
 */
package com.mivorio.dev518376.app490312;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider's authority; the path after it is the asset path inside the app's assets.
     */
    private static final String BASE = "content://com.mivorio.dev518376.app490312.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery64760/gallery_490312_518376_64760/photo_01.jpg";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void anotherAppReadsTypeRowAndBytesOfSharedPhoto() throws Exception {
        // The asset is first read directly, so its size and bytes can be compared with what the
        // provider returns.
        byte[] asset = readAll(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
        Uri uri = Uri.parse(BASE + PHOTO);
        assertEquals("image/jpeg", resolver.getType(uri));
        // A null projection asks the provider for its default columns.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_01.jpg", row.getString(row.getColumnIndexOrThrow("_display_name")));
            assertEquals(asset.length, row.getLong(row.getColumnIndexOrThrow("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow("mime_type")));
            // _data carries only the file name, not a file system path.
            assertEquals("photo_01.jpg", row.getString(row.getColumnIndexOrThrow("_data")));
        }
        assertArrayEquals(asset, readAll(resolver.openInputStream(uri)));
    }

    @Test
    public void missingAssetIsNotFoundAndItsRowHasNoSize() throws Exception {
        Uri uri = Uri.parse(BASE + "Gallery64760/none.jpg");
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            // Without an asset, the query still returns a row, with three columns and no _size,
            // instead of failing.
            assertEquals(-1, row.getColumnIndex("_size"));
            assertEquals(3, row.getColumnCount());
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // try-with-resources closes the stream even when reading fails.
            return stream.readAllBytes();
        }
    }
}
