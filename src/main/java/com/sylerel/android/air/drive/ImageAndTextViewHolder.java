/*
 * Caches the text, image, progress bar and checkbox views of one row so that repeated getter calls
 * reuse the views already found.
 */
package com.sylerel.android.air.drive;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ImageAndTextViewHolder {
    private View rootView;
    private TextView textView;
    private ImageView imageView;
    private ProgressBar progressBar;
    private CheckBox checkBox;
    
    final ImageAndTextListAdapter adapter;

    // Constructor
    public ImageAndTextViewHolder(ImageAndTextListAdapter adapter, View rootView) {
    	this.adapter = adapter;
        this.rootView = rootView;
    }

    public TextView getTextView() {
        if (textView == null) {
            textView = (TextView) rootView.findViewById(R.id.text);
        }
        return textView;
    }

    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) rootView.findViewById(R.id.image);
            // The progress bar is looked up together with the image, so getProgressBar can return
            // it once imageView is set.
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        }
        return imageView;
    }
    
    public ProgressBar getProgressBar() {
        // The guard tests imageView, not progressBar. After getImageView has run, the bar found
        // there is returned; before that, every call does a fresh lookup.
        if (imageView == null) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        }
        return progressBar;
    }
    
    public CheckBox getCheckBox() {
        // Looked up once, on the first call.
        if (checkBox == null) {
            checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        }
        return checkBox;
    }
}
