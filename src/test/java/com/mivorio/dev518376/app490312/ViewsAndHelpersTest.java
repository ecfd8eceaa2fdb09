/*
 * Tests the custom views and helpers, all hosted by a plain Activity: AspectRatioImageView sizing
 * by mode and by a constraining ancestor, ColumnGridLayoutManager fitting columns to the width,
 * DetachingRecyclerView dropping its adapter, Glide's manifest configuration, the interstitial
 * audio receiver, and AudioItem parceling.
 */
package com.mivorio.dev518376.app490312;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ViewsAndHelpersTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** A view with a 200x100 photo, measured in the given specs. */
    private AspectRatioImageView measured(AspectRatioImageView view, int widthSpec, int heightSpec) {
        // The 200x100 bitmap gives a 2:1 ratio, so each expected size is the other side doubled or
        // halved.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return view;
    }

    private AspectRatioImageView withMode(String mode) {
        // The mode is given as the attribute's string value, as it would be written in layout XML.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioMode, mode).build();
        return new AspectRatioImageView(activity, attrs);
    }

    @Test
    public void aspectRatioImageViewSizesByItsMode() {
        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int exactly100 = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The detail page's photo fits inside both bounds.
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer_page, null);
        // Inside 300x300, the 2:1 photo fits at 300 wide and 150 high.
        AspectRatioImageView view = measured((AspectRatioImageView) page.findViewById(R.id.photo), exactly300, exactly300);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
        // Width mode takes the exact 300 and derives a height of 300 / 2 = 150.
        view = measured(withMode("width"), exactly300, unspecified);
        assertEquals(150, view.getMeasuredHeight());
        // Height mode takes the exact 100 and derives a width of 100 * 2 = 200.
        view = measured(withMode("height"), unspecified, exactly100);
        assertEquals(200, view.getMeasuredWidth());
    }

    @Test
    public void aspectRatioImageViewIsCappedByConstrainingAncestor() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioMode, "width")
                .addAttribute(R.attr.ratioConstraintView, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5").build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        // The left and right padding, 20 in total, come off the capped width.
        view.setPadding(10, 0, 10, 0);
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        // This layout width is the 400 in the cap checked below.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        parent.addView(view);
        // The content width is capped at 400 * 0.5 - 20 = 180, so the height is 90.
        measured(view, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(90, view.getMeasuredHeight());
    }

    @Test
    public void columnGridLayoutManagerFitsColumnsToWidth() {
        RecyclerView recycler = new RecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(recycler, new FrameLayout.LayoutParams(1080, 200));
        activity.setContentView(root);
        // Not laid out yet: the base count holds until the width is known.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        assertEquals(2, manager.getSpanCount());
        // Width 1080 for a base of 360 in 2 columns: 6 columns of 180.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, manager.getSpanCount());
        // Leaving and returning refits from the base count, not from the adapted one.
        root.removeView(recycler);
        root.addView(recycler);
        // The width is unchanged, so reattaching gives 6 again rather than scaling 6 up to 18.
        assertEquals(6, manager.getSpanCount());
        manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        // A fresh manager on a view that is already laid out adopts the width at once.
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsAdapterWhenDetached() {
        Gallery64760 index = Robolectric.setupActivity(Gallery64760.class);
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertTrue(recycler.getAdapter() instanceof Gallery64760.ThumbnailAdapter);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its parent detaches it, which clears the adapter.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void glideStartsWithConfigurationFromManifest() throws Exception {
        // getDecodeFormat is not public, so it is read through reflection.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        // Glide.get builds Glide on first use, taking the configuration declared in the manifest.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(activity)));
    }

    @Test
    public void audioReceiverTakesPausedOnceThenUnregisters() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        // The helper's static fields are set by hand, so the test controls which manager and
        // receiver are used.
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.registeredReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.registeredReceiver, new IntentFilter(""));
        InterstitialHelperBase.waitingForPause = true;
        manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        // A Playing state leaves the wait in place.
        assertTrue(InterstitialHelperBase.waitingForPause);
        manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        // Paused ends the wait.
        assertFalse(InterstitialHelperBase.waitingForPause);

        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.registeredReceiver);
        // sendBroadcast returns false when no receiver matches, which shows the receiver is gone.
        assertFalse(manager.sendBroadcast(new Intent("").putExtra("", "Paused")));
        // A second call has nothing to unregister.
        InterstitialHelperBase.unregisterAudioReceiver();
    }

    @Test
    public void audioItemSurvivesParcel() {
        Parcel parcel = Parcel.obtain();
        // An AudioItem is created from the still-empty parcel and written; the parcel is then
        // rewound to position 0 and read back.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        // recycle returns the parcel to the pool.
        parcel.recycle();
    }
}
