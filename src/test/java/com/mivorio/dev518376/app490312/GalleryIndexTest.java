/*
 * Runs the gallery index screen under Robolectric to check its title and grid, opening a detail
 * page by tapping a thumbnail, and sharing a photo from the long-press menu. Each test starts a
 * fresh activity in launch.
 */
package com.mivorio.dev518376.app490312;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    private Gallery64760 activity;
    private RecyclerView recycler;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(Gallery64760.class);
        recycler = activity.findViewById(R.id.recycler);
    }

    @Test
    public void launchShowsTitleAndOneThumbnailPerEntryInGrid() throws Exception {
        assertEquals("Gothic Wallpapers", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Thumbnails load on real background threads, so the test waits until six of them show a
        // picture.
        assertEquals(6, Screens.awaitPictures(recycler, 6));
        // 320 px wide: a third of it is 106, which needs 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // This recycler type drops its adapter when detached, as ViewsAndHelpersTest checks.
        assertTrue(recycler instanceof DetachingRecyclerView);
        // The index is its own parent, so it shows no Up.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tappingThumbnailOpensDetailOnThatPage() {
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery64760_Content.class.getName(), started.getComponent().getClassName());
        // The detail screen receives the tapped position as index_position.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsProviderUriOfPressedPhoto() {
        // Group 3 selects Share in a thumbnail's context menu; position 1 is the second photo,
        // photo_02.
        activity.onContextItemSelected(Screens.contextItem(recycler.findViewHolderForAdapterPosition(1).itemView, 3));
        // Share goes through a chooser titled Share using, with the SEND intent inside it.
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity(), "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev518376.app490312.provider.FileAssetProvider/"
                + "Gallery64760/gallery_490312_518376_64760/photo_02.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
