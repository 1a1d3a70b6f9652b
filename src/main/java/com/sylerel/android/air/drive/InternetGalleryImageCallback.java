/*
 * Shows a loaded bitmap in the gallery child view tagged with its URL, then hides the progress bar
 * passed in at construction.
 */
package com.sylerel.android.air.drive;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class InternetGalleryImageCallback implements ImageLoadCallback{
    private final ProgressBar progressBar;
    final GalleryActivity.InternetGalleryAdapter adapter;
    InternetGalleryImageCallback(GalleryActivity.InternetGalleryAdapter adapter, ProgressBar progressBar) {
    	this.adapter = adapter;
    	this.progressBar = progressBar;
    }
    
    @Override
    public void onBitmapReady(final Bitmap bmap, String url) {
        ImageView iview = (ImageView) adapter.activity.gallery.findViewWithTag(url);
        if (iview != null) {
            iview.setImageBitmap(bmap);
        }
        // Unlike the image update, this runs even when no view carries the URL tag.
        progressBar.setVisibility(View.GONE);
    }
}
