/*
 * Builds one pager page from its arguments bundle: path, title, caption and whether captions show.
 * newInstance stores these along with the shared ImageCache. onCreateView fills in the texts, then
 * asks the cache for the photo, which is either shown at once or left for an ImageLoadTask to fill
 * once its tag check passes. setCaptionsVisible writes the flag back into the arguments before it
 * touches any views, which is how the choice reaches pages built later.
 */
package com.mivorio.dev518376.app490312;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Kept outside the arguments, so a fragment that the system recreates starts with null here
     * and onCreateView fetches the singleton.
     */
    private ImageCache imageCache;
    /**
     * Null until onCreateView runs; setCaptionsVisible uses it to tell whether the view exists
     * yet.
     */
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        titleView = view.findViewById(R.id.title);
        titleView.setText(args.getString("title"));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString("caption"));
        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString("path");
        if (imageCache == null) {
            // A page restored by the pager after recreation was not made by newInstance.
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        // The tag must be set before getDrawable, because a task it starts compares this tag with
        // its path when it finishes.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag on a cache hit makes any earlier task still aimed at this view drop
            // its result.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        // No fade on first display; the flag in the arguments restores the state after recreation.
        setCaptionsVisible(args.getBoolean("captionsVisible"), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. The state is kept in
     * the arguments, so a page whose view is not made yet, or is made again, follows it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Needs non-null arguments, which newInstance always sets; the bundle is saved with the
        // fragment's state, so the flag survives recreation.
        getArguments().putBoolean("captionsVisible", visible);
        if (titleView == null) {
            return;
        }
        for (View view : new View[]{titleView, captionView}) {
            if (animate) {
                // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
                AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // Hidden texts use GONE, so the layout gives up their space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
