package com.sylerel.android.air.drive;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/*
 * This class contain all views for a row of file explorer list view, for view recycling purpose.
 */
class FileListProgressViewHolder {
    TextView title;
    ImageView icon;
    ProgressBar progressBar;
    final FileListProgressBarAdapter adapter;
    
    // Constructor
    FileListProgressViewHolder(FileListProgressBarAdapter adapter) {
    	this.adapter = adapter;
    }
}
