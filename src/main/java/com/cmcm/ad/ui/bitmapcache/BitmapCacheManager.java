/*
 * Lazily builds one app-wide Volley ImageLoader backed by an LruCache sized in bytes, so repeated
 * URLs are served from memory before the network.
 */
package com.cmcm.ad.ui.bitmapcache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.special.base.application.BaseApplication;

/**
 * One Volley image loader for the app's network images, with an in-memory cache of an eighth of the
 * heap.
 */
public class BitmapCacheManager {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile BitmapCacheManager instance;
    private final ImageLoader imageLoader;

    private BitmapCacheManager() {
        RequestQueue queue = Volley.newRequestQueue(BaseApplication.getContext());
        // The limit is in bytes, maxMemory()/8: a 256 MB heap gives 33,554,432 bytes, room for
        // eight 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap by its byte size to match the byte limit; without this
                // override each entry would count as 1.
                return value.getByteCount();
            }
        };
        // ImageLoader checks this cache before issuing a request and stores decoded bitmaps in it
        // afterwards; the least recently used entries are evicted once the limit is passed.
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static BitmapCacheManager getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheManager.class) {
                if (instance == null) {
                    instance = new BitmapCacheManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
