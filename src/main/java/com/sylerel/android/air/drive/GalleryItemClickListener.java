/*
 * Opens a tapped gallery image full-screen from its local cached copy. The item's server path is
 * mapped to a file under GalleryActivity.tempPath. ZoomActivity starts only when that file exists
 * and is non-empty; otherwise the tap does nothing.
 */
package com.sylerel.android.air.drive;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;
    // Constructor
    GalleryItemClickListener(GalleryActivity activity) {
    	this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String smbFilePath = activity.files.get(position).getPath();
        // Swaps the server URL prefix for "/" so the rest can be appended to tempPath, e.g.
        // serverUrl + "Photos/a.jpg" becomes "/Photos/a.jpg".
        smbFilePath = smbFilePath.replace(GalleryActivity.serverUrl, "/");

        // Each %20 becomes a space and ".tmp" is appended, e.g. "/My%20Pics/a.jpg" maps to
        // tempPath + "/My Pics/a.jpg.tmp".
        File myTempFile = new File(GalleryActivity.tempPath + smbFilePath.replaceAll("%20", " ") + ".tmp");
        Log.d("GalleryActivity", "myTempFile = " + myTempFile.getPath());

        // A zero-length file is treated like a missing one, so nothing opens.
        if(myTempFile.exists() && myTempFile.length() != 0) {
            Intent intent = new Intent();
            intent.setClass(activity, ZoomActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.putExtra("IMAGEPATH", myTempFile.getPath());
            activity.startActivity(intent);
        }
    }
}
