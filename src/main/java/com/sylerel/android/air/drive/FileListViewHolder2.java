package com.sylerel.android.air.drive;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * This class contain all views for a row of file explorer list view, for view recycling purpose.
 */
class FileListViewHolder2 {
    TextView title;
    ImageView icon;
    CheckBox checkBox;
    final FileListCheckBoxAdapter adapter;

    // Constructor.
    FileListViewHolder2(FileListCheckBoxAdapter adapter) {
    	this.adapter = adapter;
    }
}
