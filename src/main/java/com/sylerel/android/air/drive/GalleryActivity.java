/*
 * Displays image files in a MyGallery. onCreate reads a start position and a list of
 * FileProperties from the launching intent's extras, gives the list to the inner
 * InternetGalleryAdapter, and selects the start item. For each item shown, the adapter asks a
 * ThumbnailCache for a bitmap sized to the screen and passes an InternetGalleryImageCallback that
 * holds the item's progress bar. A returned bitmap is shown at once; a null result leaves the bar
 * visible. Item clicks go to a GalleryItemClickListener.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the passed image files in a {@link MyGallery}, starting at the
 * passed position.
 */
public class GalleryActivity extends ActionBarActivity  implements
OnItemSelectedListener 
{
	MyGallery gallery;
	public static HashMap bitmapCache = new HashMap();
	ThumbnailCache loader;
	static String tempPath = ThumbnailCache.cacheDir;
	/**
	 * This is built once, when the class is initialized, from the value routerAddress has at that
	 * moment.
	 */
	static String serverUrl = "smb://" + RouterConnector.routerAddress + "/Air_Drive/usbfd/";
	private int position;
    ArrayList<FileProperties> files = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		getSupportActionBar().setTitle("");

		loader = new ThumbnailCache();

		files= new ArrayList<FileProperties>();
        // getExtras() must not be null and must carry "POSITION" and "FILEPROPERTIES". The list
        // read from it replaces the empty one created just above.
        Bundle bundle = getIntent().getExtras();
        // position
        position=bundle.getInt("POSITION");
        // File list
        files = bundle.getParcelableArrayList("FILEPROPERTIES");
		gallery = (MyGallery) findViewById(R.id.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(new InternetGalleryAdapter(files, this));
		// The adapter is set first so that the start position refers to an item of this list.
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		 
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) 
	{
	 
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		 
	}

	public class InternetGalleryAdapter extends BaseAdapter 
	{
		private List files;
		private Context context;
		final GalleryActivity activity = GalleryActivity.this;

		public InternetGalleryAdapter(List files, Context context) 
		{
			this.files = files;
			this.context = context;

		}

		public int getCount() 
		{
			return files.size();
		}

		public Object getItem(int position) 
		{
			return files.get(position);
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) 
		{
			GalleryItemViewHolder holder = null;

			View view;
			// Only a newly inflated view gets a GalleryItemViewHolder. Recycled views bring back
			// the holder stored in their tag.
			if (convertView == null) 
			{
				view = LayoutInflater.from(context).inflate(
						R.layout.galleryitem, null);
				holder = new GalleryItemViewHolder(GalleryActivity.this, view);
				view.setTag(holder);
			} else 
			{
				view = convertView;
				holder = (GalleryItemViewHolder) view.getTag();
			}

			String imagePath = ((FileProperties) files.get(position)).getPath();

			// Views are recycled, so the tag is rewritten on every call to name the path for the
			// current position.
			final ImageView imageView = holder.getImageView();
			// tag the ImageView with the path of the file it shows
			imageView.setTag(imagePath);

			final ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressbar);

			// Load the image
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// The screen's pixel width and height are read on every call and passed as the target
			// size. The callback is given the same progress bar that is toggled below.
			Bitmap bitmap = loader.loadBitmap(imagePath, 1, dm.widthPixels,
					dm.heightPixels, new InternetGalleryImageCallback(this,
							progressBar));

			if (bitmap == null) 
			{
				// no bitmap yet: show the progressbar
				progressBar.setVisibility(View.VISIBLE);
			} else 
			{
				// and use this image
				imageView.setImageBitmap(bitmap);

				// hide the progressbar
				progressBar.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
