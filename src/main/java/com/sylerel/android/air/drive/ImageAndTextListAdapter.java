package com.sylerel.android.air.drive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ImageAndTextListAdapter extends ArrayAdapter 
{
	private ThumbnailCache loader;
	GridView gridView;
	private Boolean checkable;

	// 选中的列表项
	static HashMap checkedItems;

	/**
	 * Each construction replaces the static checkedItems map, dropping any selection held by
	 * another instance.
	 */
	public ImageAndTextListAdapter(Activity activity, List imageAndTexts,
			GridView gridView, Boolean checkable) 
	{
		super(activity, 0, imageAndTexts);

		this.gridView = gridView;

		checkedItems = new HashMap();

		// the ThumbnailCache loads (and caches) the bitmaps for us
		loader = new ThumbnailCache();
		this.checkable = checkable;
	}

	public static HashMap getCheckedItems() 
	{
		return checkedItems;
	}

	/**
	 * Here we just cast the result of super.getItem(position) to
	 * FileProperties
	 * */
	public FileProperties getFileProperties(int position) 
	{
		return (FileProperties) super.getItem(position);
	}

	/**
	 * The selection is dropped on every call, even if the value is unchanged. Visible checkboxes
	 * change only when their rows are redrawn, since nothing here notifies the list.
	 */
	public Boolean setCheckable(Boolean checkable) 
	{
		this.checkable = checkable;
		checkedItems = new HashMap();
		return this.checkable;
	}

	@Override
	public Object getItem(int position) 
	{
		return getFileProperties(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// we recycle views, so let's see if we can reuse an existing view
		View v = convertView;
		ImageAndTextViewHolder holder = null;

		// If we weren't given a view, inflate one
		if (v == null) 
		{
			// remember that this is a GridView therefore we should inflate
			// the layout file designed for the GridView, not the ListView
			v = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.griditem_checkbox, null);

			holder = new ImageAndTextViewHolder(this, v);
			v.setTag(holder);
		} else 
		{
			holder = (ImageAndTextViewHolder) v.getTag();
		}

		FileProperties model = getFileProperties(position);

		CheckBox cb =holder.getCheckBox();
		// Auto-unboxing: checkable must not be null here.
		if (checkable) 
		{
			cb.setVisibility(View.VISIBLE);
			// ImageAndText 对象设置 checkable与否的监听
			cb.setOnCheckedChangeListener(new ImageAndTextCheckListener(this,
					position));
			// Keyed by position; any entry present means checked.
			cb.setChecked(checkedItems.get(position) != null);
		} else 
		{
			cb.setVisibility(View.GONE);
		}

		// get the path of the image to display
		String url = model.getPath();

		// tag the ImageView with the path of the image it shows
		final ImageView imageView = holder.getImageView();

		imageView.setTag(url);
		final ProgressBar progressBar = holder.getProgressBar();

		// Load the image
		Bitmap bitmap = loader.loadBitmap(url, 0, 0, 0,new ImageAndTextImageCallback(this,progressBar));

		// The placeholder also covers a recycled view, so it does not show the previous item's
		// image while this one loads.
		if (bitmap == null) 
		{
			// no bitmap yet: show the placeholder icon
			imageView.setImageResource(R.drawable.icon_photo);
			// start the progressbar
			progressBar.setVisibility(View.VISIBLE);
		} else 
		{
			// the bitmap is already available, use it

			imageView.setImageBitmap(bitmap);

			// hide the progressbar
			progressBar.setVisibility(View.GONE);
		}

		// assign the text
		final TextView textView = holder.getTextView();
		textView.setText(model.getName());

		return v;
	}

}
