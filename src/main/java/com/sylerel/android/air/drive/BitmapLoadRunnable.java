/*
 * Background job that loads one bitmap through ThumbnailCache.loadCachedOrDownload. It stores the
 * bitmap in the cache's bitmapCache under its key, wrapped in a SoftReference so the garbage
 * collector may clear it under memory pressure. It then hands the bitmap to the given Handler.
 */
package com.sylerel.android.air.drive;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class BitmapLoadRunnable implements Runnable {

    private final String key;

    private final int imageType;

    private final int imageWidth;

    private final int imageHeight;

    private final Handler handler;

    final ThumbnailCache cache;


    BitmapLoadRunnable(ThumbnailCache cache, String key, int imageType, int imageWidth, int imageHeight, Handler handler) {
        this.cache = cache;
        this.key = key;
        this.imageType = imageType;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.handler = handler;
    }

    public void run() {
        Bitmap bitmap = ThumbnailCache.loadCachedOrDownload(this.key, this.imageType, this.imageWidth, this.imageHeight);
        this.cache.bitmapCache.put(this.key, new SoftReference(bitmap));
        // The message's what is 0 and the bitmap travels in obj, so the receiving handler must
        // read obj to get it.
        Message message = this.handler.obtainMessage(0, bitmap);
        this.handler.sendMessage(message);
    }
}
