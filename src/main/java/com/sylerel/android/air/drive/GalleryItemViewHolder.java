/*
 * Holds a gallery cell's root view and fetches its image view lazily.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.ImageView;

public class GalleryItemViewHolder {
    private View rootView;
    private ImageView imageView;
    final GalleryActivity activity;

    public GalleryItemViewHolder(GalleryActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public ImageView getImageView() {
        // findViewById runs only on the first call; later calls return the cached ImageView.
        if (imageView == null) {
            imageView = (ImageView) rootView.findViewById(R.id.image);
        }
        return imageView;
    }
}
