/*
 * Opens a full-screen view of one image. It records the screen size, loads the bitmap from the
 * path in the IMAGEPATH extra, and places a ZoomImageView built from the bitmap's width and height
 * as the only item of a MyGallery.
 */
package com.sylerel.android.air.drive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Shows the cached image at the IMAGEPATH extra as a ZoomImageView in a MyGallery, whose pinch,
 * double tap and drag zoom and pan it.
 */
public class ZoomActivity extends Activity {
	/**
	 * Static and overwritten in every onCreate, so they hold the size measured by the most
	 * recently created ZoomActivity.
	 */
	static int screenWidth;
	static int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Bitmap bitmap = ThumbnailCache.loadFileBitmap(getIntent().getStringExtra("IMAGEPATH"));
		ZoomImageView imageView = new ZoomImageView(this, bitmap.getWidth(), bitmap.getHeight());
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(bitmap);

		MyGallery gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ZoomAdapter(imageView));
	}

	/**
	 * The gallery's only item: the zoomable image.
	 */
	static class ZoomAdapter extends BaseAdapter {
		/**
		 * The same view is returned for every position and convertView is ignored, so the gallery
		 * always shows this one instance.
		 */
		private final ZoomImageView imageView;

		ZoomAdapter(ZoomImageView imageView) {
			this.imageView = imageView;
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return imageView;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return imageView;
		}
	}
}
