/*
 * Helpers shared by the tests and StartApp: they wait for images to load, find a context-menu item
 * by its group, and unwrap a chooser intent.
 */
package com.mivorio.dev518376.app490312;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

/**
 * What the tests and the start read off a screen.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the images under root that show a picture number at least
     * expected, the background loads being real threads; returns how many show one.
     */
    static int awaitPictures(View root, int expected) throws InterruptedException {
        int shown = 0;
        // At most 250 rounds of 20 ms, about five seconds, stopping early once enough pictures
        // show. The count returned may fall short of expected, and the caller's assertion then
        // reports the gap.
        for (int i = 0; i < 250 && shown < expected; i++) {
            // Sleeping first gives the pool threads time to decode; idle then runs the results
            // they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = countPictures(root);
        }
        return shown;
    }

    private static int countPictures(View view) {
        // An ImageView counts once if it has any drawable, whatever the drawable is.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countPictures(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * The item of the given group in the context menu that a long press on view opens.
     */
    static MenuItem contextItem(View view, int group) {
        // createContextMenu asks the view and its parents to add their items, as a long press
        // would.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // If no item has that group, the test fails.
        throw new AssertionError("no item in group " + group);
    }

    /**
     * The intent inside a chooser, checking the chooser's title.
     */
    static Intent chosen(Intent chooser, String title) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // Returns null when the chooser carries no EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
