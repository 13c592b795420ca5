/*
 * Keeps one Volley request queue and one image loader on the application object, created lazily on
 * first use. The loader is built on that same queue, so image and JSON requests share it.
 * getInstance returns the object that onCreate stored, and it returns null before onCreate has
 * run.
 */
package com.yg.mypersonalassistant.volley_works;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue and the image loader over it.
 */
public class ApplicationFL extends Application {
    private static ApplicationFL mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized ApplicationFL getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Keeps the last few images in memory, so a dialog shown again needs no new request.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts entries here, not bytes, since sizeOf is not overridden. At most
                // 10 bitmaps are kept, keyed by URL, and the least recently used one is dropped
                // first.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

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
        return mImageLoader;
    }
}
