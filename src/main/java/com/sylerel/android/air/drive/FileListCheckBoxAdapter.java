/*
 * Builds the same kind of rows as FileListAdapter for a list of FileProperties: a "Back to .."
 * entry, folder icons and extension-based file icons. It also wires a checkbox into every
 * plain-file row. Checked state lives in the static checkedItems map, which the constructor
 * replaces and getCheckedItems exposes, so callers see the map of the most recently constructed
 * adapter. Each file row gets a FileListCheckListener for its position and is then ticked if the
 * map holds that position as a key.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

// 此为目录列表
public class FileListCheckBoxAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This list must contain only FileProperties, because both getView and getItem cast each
	 * element.
	 */
	private List items;

	// 图标
	private Bitmap backIcon;
	private Bitmap folderIcon;
	private Bitmap imageIcon;
	private Bitmap videoIcon;
	private Bitmap musicIcon;
	private Bitmap fileIcon;
	private Bitmap pdfIcon;

	// 被选中的数据项
	static HashMap checkedItems;

	/**
	 * This returns the live static map, not a copy. Constructing a new FileListCheckBoxAdapter
	 * swaps in a fresh map, so a reference taken earlier stops tracking the current adapter.
	 */
	public static HashMap getCheckedItems() {
		return checkedItems;
	}

	public FileListCheckBoxAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		checkedItems = new HashMap();

		// bitmaps
		backIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_back);
		folderIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_folder);
		fileIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_file);
		musicIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_music);
		videoIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_vedio);
		imageIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_image);
		pdfIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_pdf);
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns getName() of the item, not the FileProperties object that FileListAdapter returns.
	 */
	public Object getItem(int position) {
		return ((FileProperties) items.get(position)).getName();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		FileListViewHolder2 holder;
		File currFile = new File(((FileProperties) items.get(position)).getPath());

		View rowView;
		// Only file rows inflate file_row_checkbox. The checkbox is touched only in the file
		// branch below, so "back" and directory rows never use holder.checkBox.
		if (((FileProperties) items.get(position)).getName().equals("back")
				|| currFile.isDirectory()) {
			rowView = inflater.inflate(R.layout.file_row, null);
		} else {
			rowView = inflater.inflate(R.layout.file_row_checkbox, null);
		}

		holder = new FileListViewHolder2(this);
		holder.title = (TextView) rowView.findViewById(R.id.text);
		holder.icon = (ImageView) rowView.findViewById(R.id.icon);
		holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);

		rowView.setTag(holder);
		if (((FileProperties) items.get(position)).getName().equals("back")) {
			holder.title.setText("Back to ..");
			holder.icon.setImageBitmap(backIcon);
		} else {
			holder.title.setText(currFile.getName());
			if (currFile.isDirectory()) {
				holder.icon.setImageBitmap(folderIcon);
			} else {
				String name = currFile.getName();
				// For "clip.M2TS" the text after the last dot is "m2ts", which matches the video
				// list. A name without a dot is used whole.
				String sub = name.substring(name.lastIndexOf(".") + 1,
						name.length()).toLowerCase();
				if (sub.equals("mp3") || sub.equals("aac") || sub.equals("ogg")
						|| sub.equals("mid") || sub.equals("mxmf")
						|| sub.equals("rtttl") || sub.equals("rtx")
						|| sub.equals("ota") || sub.equals("imy")
						|| sub.equals("wav") || sub.equals("m4a")
						|| sub.equals("aif") || sub.equals("aifc")
						|| sub.equals("aiff") || sub.equals("xmf")) {
					holder.icon.setImageBitmap(musicIcon);
				} else if (sub.equals("3gp") || sub.equals("mp4")
						|| sub.equals("avi") || sub.equals("wmv")
						|| sub.equals("mpg") || sub.equals("mpeg")
						|| sub.equals("vob") || sub.equals("divx")
						|| sub.equals("flv") || sub.equals("f4v")
						|| sub.equals("mkv") || sub.equals("xvid")
						|| sub.equals("avc") || sub.equals("264")
						|| sub.equals("mov") || sub.equals("m4v")
						|| sub.equals("mts") || sub.equals("m2ts")
						|| sub.equals("rmvb") || sub.equals("3gpp")
						|| sub.equals("3gpp2")) {
					holder.icon.setImageBitmap(videoIcon);
				} else if (sub.equals("jpg") || sub.equals("gif")
						|| sub.equals("png") || sub.equals("jpeg")
						|| sub.equals("bmp")) {
					holder.icon.setImageBitmap(imageIcon);
				} else if (sub.equals("pdf")) {
					holder.icon.setImageBitmap(pdfIcon);
				} else {
					holder.icon.setImageBitmap(fileIcon);
				}

				// The listener is attached before setChecked, so restoring a checked state on this
				// freshly inflated row can fire it for this position.
				holder.checkBox
						.setOnCheckedChangeListener(new FileListCheckListener(
								this, position));
				// The int position is boxed into an Integer key, and any non-null value counts as
				// checked. Marks are tied to positions, not files, so reordering items moves them
				// to other files.
				holder.checkBox.setChecked(checkedItems.get(position) != null);
			}

		}

		return rowView;
	}

}
