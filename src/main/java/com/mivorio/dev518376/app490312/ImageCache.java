/*
 * A process-wide singleton keeps decoded asset images in an LruCache sized in bitmap bytes.
 * getDrawable answers from memory. On a miss it starts the caller's ImageLoadTask on the shared
 * thread pool, and that task calls load off the main thread to decode, store and return the image.
 * Callers therefore get either an image now or null plus a pending load.
 */
package com.mivorio.dev518376.app490312;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Memory cache of decoded asset bitmaps, keyed by asset path and bounded to an eighth of the heap.
 */
public final class ImageCache {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageCache instance;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // Only the resources of the application context are kept, so no activity is held by the
        // singleton.
        this.resources = context.getResources();
    }

    /**
     * synchronized so that two threads calling it first cannot build two caches; later calls
     * ignore the context they pass.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        // With a null task, a miss just returns null and nothing loads. Two misses on the same
        // path start two tasks, and each one decodes and stores the asset.
        if (drawable == null && task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    /**
     * Decodes the asset and caches it; runs off the main thread.
     */
    BitmapDrawable load(String path) throws IOException {
        // open throws IOException for a missing asset; the finally closes the stream even when
        // decoding throws.
        InputStream stream = resources.getAssets().open(path);
        try {
            BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(stream));
            // LruCache.put synchronizes internally, so loads on several pool threads can store
            // images at the same time.
            cache.put(path, drawable);
            return drawable;
        } finally {
            stream.close();
        }
    }
}
