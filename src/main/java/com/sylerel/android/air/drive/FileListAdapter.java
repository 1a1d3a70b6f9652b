/*
 * Turns a List of FileProperties into list rows, giving each row a label and an icon. An item
 * named "back" becomes a "Back to .." row. Any other item's path is opened as a java.io.File:
 * directories get the folder icon, and plain files get an icon chosen from the lower-cased text
 * after the last dot in the name. The icons are decoded once in the constructor and shared by
 * every row. The constructor also replaces the class-wide checkedItems map, which clears it for
 * any code reading it through the class.
 */
package com.sylerel.android.air.drive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

// 此为目录列表
public class FileListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getView casts every element to FileProperties, so the list must hold only that type or a
     * ClassCastException is thrown.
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
    
    public FileListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        checkedItems = new HashMap();
        
        // Each icon is decoded once here, so every row's ImageView is given the same Bitmap
        // object.
        backIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_back);
        folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_folder);
        fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file);
        musicIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_music);
        videoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_vedio);
        imageIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_image);
        pdfIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pdf);
    }
    
    public int getCount() {
        return items.size();
    }
    
    public Object getItem(int position) {
        return items.get(position);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        FileListViewHolder holder;
        // Wrapping the path in a File means isDirectory() and getName() reflect the file system at
        // the moment the row is drawn.
        File currFile = new File(((FileProperties)items.get(position)).getPath());
        
        View rowView;
        // The "back" name or a directory selects the plain file_row layout, and every other file
        // gets file_row_checkbox. convertView is ignored, so each call inflates a fresh row.
        if (((FileProperties)items.get(position)).getName().equals("back")
                || currFile.isDirectory()) {
            rowView = inflater.inflate(R.layout.file_row, null);
        } else {
            rowView = inflater.inflate(R.layout.file_row_checkbox, null);
        }
        
        holder = new FileListViewHolder(this);
        holder.title = (TextView) rowView.findViewById(R.id.text);
        holder.icon = (ImageView) rowView.findViewById(R.id.icon);
        
        rowView.setTag(holder);
        // The "back" entry is tested first, so it gets the back icon and "Back to .." even when
        // getPath() points to a directory.
        if (((FileProperties) items.get(position)).getName().equals("back")) {
            holder.title.setText("Back to ..");
            holder.icon.setImageBitmap(backIcon);
        } else {
            holder.title.setText(currFile.getName());
            if (currFile.isDirectory()) {
                holder.icon.setImageBitmap(folderIcon);
            } else {
                String name = currFile.getName();
                // This takes everything after the last dot and lower-cases it. "Song.MP3" gives
                // "mp3" and the music icon. "README" has no dot, so lastIndexOf returns -1 and the
                // start index is 0; the whole name "readme" matches no list and gets the generic
                // file icon.
                String sub = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
                // The branches are tested in order against exact strings, so "a.tar.gz" yields
                // "gz" and the file icon. This video list lacks mts, m2ts, rmvb, 3gpp and 3gpp2,
                // which the checkbox and progress-bar adapters include.
                if (sub.equals("mp3") || sub.equals("aac") || sub.equals("ogg") || sub.equals("mid")
                        || sub.equals("mxmf") || sub.equals("rtttl") || sub.equals("rtx") || sub.equals("ota")
                        || sub.equals("imy") || sub.equals("wav") || sub.equals("m4a") || sub.equals("aif")
                        || sub.equals("aifc") || sub.equals("aiff") || sub.equals("xmf")) {
                    holder.icon.setImageBitmap(musicIcon);
                } else if (sub.equals("3gp") || sub.equals("mp4") || sub.equals("avi") || sub.equals("wmv")
                        || sub.equals("mpg") || sub.equals("mpeg") || sub.equals("vob") || sub.equals("divx")
                        || sub.equals("flv") || sub.equals("f4v") || sub.equals("mkv") || sub.equals("xvid")
                        || sub.equals("avc") || sub.equals("264") || sub.equals("mov") || sub.equals("m4v")) {
                    holder.icon.setImageBitmap(videoIcon);
                } else if (sub.equals("jpg") || sub.equals("gif") || sub.equals("png") || sub.equals("jpeg")
                        || sub.equals("bmp")) {
                    holder.icon.setImageBitmap(imageIcon);
                } else if (sub.equals("pdf")) {
                    holder.icon.setImageBitmap(pdfIcon);
                }else {
                    holder.icon.setImageBitmap(fileIcon);
                }
            }
        }
        
        return rowView;
    }
    
}
