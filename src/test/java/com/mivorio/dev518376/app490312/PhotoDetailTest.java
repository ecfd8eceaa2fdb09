/*
 * Drives the detail screen, Gallery64760_Content, to check which page opens, what each page shows,
 * caption visibility across recreation, the long-press and options menus, sharing the current
 * photo, and Up. open keeps the controller so that tests can recreate the activity.
 */
package com.mivorio.dev518376.app490312;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    private ActivityController<Gallery64760_Content> controller;

    private Gallery64760_Content open(Intent intent) {
        // setup runs create, start and resume and makes the window visible.
        controller = Robolectric.buildActivity(Gallery64760_Content.class, intent).setup();
        return controller.get();
    }

    private static Intent at(int index) {
        return new Intent().putExtra("index_position", index);
    }

    /** The view of the page now shown. */
    private static View page(Gallery64760_Content activity) {
        // Idling the main looper lets pending fragment transactions finish before the page is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager,
                activity.pager.getCurrentItem())).getView();
    }

    @Test
    public void opensOnIndexPositionAndPagesShowPhotoTitleAndCaption() throws Exception {
        Gallery64760_Content activity = open(at(3));
        assertEquals(3, activity.pager.getCurrentItem());
        // The margin is read back in pixels.
        assertEquals(16, activity.pager.getPageMargin());
        View page = page(activity);
        assertEquals("Violet", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain violet placeholder.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(page.findViewById(R.id.photo) instanceof AspectRatioImageView);
        // The photo loads asynchronously, so the test waits for it to show a picture.
        assertEquals(1, Screens.awaitPictures(page.findViewById(R.id.photo), 1));

        // Moving to page 4 shows another fragment, whose photo loads on its own.
        activity.pager.setCurrentItem(4);
        page = page(activity);
        assertEquals("Olive", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(1, Screens.awaitPictures(page.findViewById(R.id.photo), 1));
    }

    @Test
    public void withoutIndexOpensOnFirstPage() {
        // Without index_position the screen opens on page 0.
        assertEquals(0, open(new Intent()).pager.getCurrentItem());
    }

    @Test
    public void captionsFollowStateAndSurviveRecreation() {
        Gallery64760_Content activity = open(at(1));
        // Captions start hidden.
        assertEquals(View.GONE, page(activity).findViewById(R.id.caption).getVisibility());

        // The captions item toggles the state.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.caption).getVisibility());
        // Page 5 is made after recreation, from the restored state.
        activity = controller.recreate().get();
        activity.pager.setCurrentItem(5);
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.caption).getVisibility());

        // Toggling again hides the captions, so after a second recreation a page rebuilt from
        // state hides both the title and the caption.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        activity = controller.recreate().get();
        activity.pager.setCurrentItem(1);
        assertEquals(View.GONE, page(activity).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(activity).findViewById(R.id.title).getVisibility());
    }

    @Test
    public void longPressOnPhotoOpensContextMenu() {
        // ContextMenuBuilder collects the items a long press would show, without a real popup.
        ContextMenuBuilder menu = new ContextMenuBuilder(open(at(0)).pager.getContext());
        page(controller.get()).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Exactly two items, in this order.
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void optionsMenuHasShareActionAndWallpaperButNoCaptions() {
        Gallery64760_Content activity = open(at(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The options menu lives on the toolbar, because the toolbar is the support action bar.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.share).getIcon());
        // Share is shown as an action in the bar, so its view can be found by id.
        assertNotNull(activity.findViewById(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // The captions item is not in the menu, yet onOptionsItemSelected still acts on
        // R.id.captions, as the caption test shows.
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void shareFromToolbarAndLongPressSendsCurrentPhoto() {
        Gallery64760_Content activity = open(at(5));
        Uri expected = Uri.parse("content://com.mivorio.dev518376.app490312.provider.FileAssetProvider/"
                + "Gallery64760/gallery_490312_518376_64760/photo_06.jpg");
        // Both share paths must send the same uri, that of page 5, which is photo_06.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent send = Screens.chosen(shadowOf(activity).getNextStartedActivity(), "Share using");
        assertEquals("image/jpeg", send.getType());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Group 3 is Share in the photo's context menu.
        activity.onContextItemSelected(Screens.contextItem(page(activity).findViewById(R.id.photo), 3));
        send = Screens.chosen(shadowOf(activity).getNextStartedActivity(), "Share using");
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void upReturnsToIndex() {
        Gallery64760_Content activity = open(at(2));
        // The detail screen has a reachable parent, so Up is displayed.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery64760.class.getName(), started.getComponent().getClassName());
        // After starting the parent, the detail screen finishes itself.
        assertTrue(activity.isFinishing());
    }
}
