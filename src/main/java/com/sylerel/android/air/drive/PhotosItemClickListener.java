/*
 * Opens GalleryActivity at the tapped photo and passes the position and the whole photo list as
 * parcelables. When there is no network, the no-Wi-Fi layout is shown instead.
 */
package com.sylerel.android.air.drive;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylerel.android.network.NetworkHelper;

import java.util.ArrayList;

class PhotosItemClickListener implements AdapterView.OnItemClickListener {
	final PhotosActivity activity;

	PhotosItemClickListener(PhotosActivity photosActivity) {
		activity = photosActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (NetworkHelper.isNetworkConnected(activity.getApplicationContext())) {
			Intent intent = new Intent();
			intent.setClass(activity, GalleryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("POSITION", position);
			// The cast needs photoList to be an ArrayList at run time, and FileProperties must be
			// Parcelable for this extra.
			intent.putParcelableArrayListExtra("FILEPROPERTIES",
					(ArrayList<FileProperties>) activity.photoList);
			activity.startActivity(intent);
		} else {
			// This replaces the grid's layout, so the screen stays on the message until some other
			// code sets another content view.
			activity.setContentView(R.layout.wifi_noconnected);
			activity.statusView = (TextView) activity.findViewById(R.id.text);
			activity.statusView.setText(R.string.str_no_wifi);
		}
	}
}
