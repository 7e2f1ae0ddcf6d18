package com.mivorio.dev678369.app872420;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one cache of decoded images, keyed by asset path and bounded to an eighth of the
 * memory that the device gives the app.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Drawable> cache;

    private ImageCache(int maxBytes) {
        cache = new LruCache<String, Drawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                return value instanceof BitmapDrawable ? ((BitmapDrawable) value).getBitmap().getByteCount() : 1;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new ImageCache(am.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached drawable for the key, or null after starting the task that loads it.
     */
    public Drawable get(String key, ThumbnailLoadTask task) {
        Drawable drawable = cache.get(key);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String key, Drawable drawable) {
        cache.put(key, drawable);
    }
}
