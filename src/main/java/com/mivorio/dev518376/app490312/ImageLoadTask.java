/*
 * An AsyncTask decodes one asset through ImageCache.load on a background thread and then, on the
 * main thread, puts the result into an ImageView. The caller sets the view's tag to the path
 * before the task runs. The check against that tag decides whether the result still belongs in the
 * view.
 */
package com.mivorio.dev518376.app490312;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Loads one asset into the cache, then shows it if the view's tag still holds its path: a view
 * recycled for another path in the meantime keeps the newer image.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    /**
     * Weak, so a pending load does not keep a closed screen's view in memory; if it has been
     * cleared by the time the load ends, nothing is shown.
     */
    private final WeakReference<ImageView> viewRef;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        try {
            // Only the first cache passed is used; ImageCache.getDrawable passes itself.
            return caches[0].load(path);
        } catch (IOException e) {
            Log.w("ImageLoadTask", "Cannot load " + path, e);
            // A missing or unreadable asset yields null, which onPostExecute skips, so the view
            // stays as it was.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later result for the same path fails
            // the tag check.
            view.setTag(null);
        }
    }
}
