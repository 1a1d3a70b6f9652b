/*
 * Adapter that shows a list of FileProperties as rows with a name and an icon chosen from the
 * file's extension. An entry named "back" becomes a "Back to .." row, and folders get a folder
 * icon. getView and getCheckBoxView both fill rows through bindRow, which reuses a row's tagged
 * SmbFileViewHolder. getCheckBoxView builds a fresh checkbox row for files and falls back to the
 * plain row for "back" and folders.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SmbFileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	/**
	 * All icons are decoded once in the constructor and shared by every row, so binding a row
	 * never decodes a bitmap.
	 */
	private Bitmap backIcon;
	private Bitmap folderIcon;
	private Bitmap fileIcon;
	private Bitmap musicIcon;
	private Bitmap videoIcon;
	private Bitmap imageIcon;
	private Bitmap pdfIcon;

	public SmbFileListAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so the caller's changes show up after
		// notifyDataSetChanged.
		this.items = items;
		backIcon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_back);
		folderIcon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_folder);
		fileIcon  = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_file);
		musicIcon  = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_music);
		videoIcon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_vedio);
		imageIcon  = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_image);
		pdfIcon = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_pdf);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always produces the plain file_row layout when convertView is null; checkbox rows come
		// only from getCheckBoxView.
		return bindRow(position, convertView);
	}

	/**
	 * The selection modes' row: a file gets file_row_checkbox with a checkbox that starts ticked
	 * when checked is true and reports to listener; the "back" row and folders get a plain row.
	 */
	View getCheckBoxView(int position, boolean checked,
			CompoundButton.OnCheckedChangeListener listener) {
		FileProperties item = (FileProperties) items.get(position);
		// "back" and folders cannot be checked: they get a new plain row with no checkbox.
		if (item.name.equals("back") || item.isDirectory()) {
			return bindRow(position, null);
		}
		// A new row is inflated on every call rather than reusing one. It is tagged with its
		// holder before bindRow, so bindRow takes the else-branch and fills this row's text and
		// icon.
		View row = inflater.inflate(R.layout.file_row_checkbox, null);
		SmbFileViewHolder holder = new SmbFileViewHolder(this);
		holder.title = (TextView) row.findViewById(R.id.text);
		holder.icon = (ImageView) row.findViewById(R.id.icon);
		row.setTag(holder);
		bindRow(position, row);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
		// The listener is attached before setChecked, so it observes the initial checked state if
		// setting it changes the box.
		checkBox.setOnCheckedChangeListener(listener);
		checkBox.setChecked(checked);
		return row;
	}

	private View bindRow(int position, View convertView) {
		SmbFileViewHolder holder;
		// A recycled view must carry an SmbFileViewHolder tag; only views created by this adapter
		// do.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_row, null);
			holder = new SmbFileViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (SmbFileViewHolder) convertView.getTag();
		}

		try {
		// Bundle the data into the view
			if (((FileProperties) items.get(position)).name.equals("back")) {
				holder.title.setText("Back to ..");
				holder.icon.setImageBitmap(backIcon);
			}
			else {
				holder.title.setText(((FileProperties) items.get(position)).getName());
				if (((FileProperties) items.get(position)).isDirectory()) {
					holder.icon.setImageBitmap(folderIcon);
				}
				else
				{
					String ext = ((FileProperties) items.get(position)).getName();
					// Uses the text after the last dot, lowercased: "Clip.MKV" gives "mkv" and a
					// video icon. A name with no dot uses the whole name, so a file named "mp3"
					// gets the music icon.
					ext = ext.substring(ext.lastIndexOf(".")+1, ext.length()).toLowerCase();
				if (ext.equals("mp3") || ext.equals("aac") || ext.equals("ogg") || ext.equals("mid") ||
						ext.equals("mxmf") || ext.equals("rtttl") || ext.equals("rtx") || ext.equals("ota") ||
						ext.equals("imy") || ext.equals("wav") || ext.equals("m4a") || ext.equals("aif") ||
						ext.equals("aifc") || ext.equals("aiff") || ext.equals("xmf")) {
						holder.icon.setImageBitmap(musicIcon);
					}
					else if (ext.equals("3gp") || ext.equals("mp4") || ext.equals("avi") || ext.equals("wmv") ||
							ext.equals("mpg") || ext.equals("mpeg") ||ext.equals("vob") || ext.equals("divx") ||
							ext.equals("flv") || ext.equals("f4v") || ext.equals("mkv") || ext.equals("xvid") ||
							ext.equals("avc") || ext.equals("264") || ext.equals("mov") || ext.equals("m4v") ||
							ext.equals("mts") || ext.equals("m2ts") || ext.equals("rmvb") || ext.equals("3gpp") ||
							ext.equals("3gpp2")) {
						holder.icon.setImageBitmap(videoIcon);
					}
					else if (ext.equals("jpg") || ext.equals("gif") || ext.equals("png") ||
							ext.equals("jpeg") || ext.equals("bmp")) {
						holder.icon.setImageBitmap(imageIcon);
					}
					else if (ext.equals("pdf")) {
						holder.icon.setImageBitmap(pdfIcon);
					}
					else {
						// Any extension not listed above, including an empty one from a name
						// ending in ".", gets the generic file icon.
						holder.icon.setImageBitmap(fileIcon);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while binding, such as a position outside the list, is only printed, and
			// the row is returned with whatever it showed before.
			e.printStackTrace();
		}
		return (convertView);
	}
}
