/*
 * Receives a loaded bitmap and shows it in the grid cell whose tag equals the image URL, then
 * hides the progress bar passed in at construction.
 */
package com.sylerel.android.air.drive;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageAndTextImageCallback implements ImageLoadCallback{
    private final ProgressBar progressBar;
    final ImageAndTextListAdapter adapter;
    
    // Constructor
    ImageAndTextImageCallback(ImageAndTextListAdapter adapter, ProgressBar progressBar) {
    	this.adapter = adapter;
    	this.progressBar = progressBar;
    }
    
    @Override
    public void onBitmapReady(final Bitmap bmap, String url) {
        // The view is found by its URL tag at delivery time, so a cell that now carries another
        // URL is not overwritten.
        ImageView iview = (ImageView) adapter.gridView.findViewWithTag(url);
        // If no view carries the tag, the bitmap is dropped and the progress bar stays visible.
        if (iview != null) {
            iview.setImageBitmap(bmap);
            progressBar.setVisibility(View.GONE);
        }
    }
}
