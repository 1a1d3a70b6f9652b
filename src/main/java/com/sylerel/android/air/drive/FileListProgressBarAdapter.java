/*
 * Shows a list of FileProperties with an icon, the file name and, for plain files, a 0-100
 * progress bar. The bar's values come from a parallel progresses list indexed by the same
 * positions. setProgress writes into that list and calls notifyDataSetChanged, so the list view
 * asks getView to rebuild its rows from the stored values. A stored value of 100 is final: later
 * updates to that slot are ignored. There is no "back" row here, and the constructor replaces the
 * static cache map.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

// 带进度条的文件列表
public class FileListProgressBarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    /**
     * This list runs parallel to items, with entry i holding the Integer progress for item i. Both
     * lists need the same length, and every slot must hold a non-null Integer before its row is
     * drawn or setProgress is called; otherwise unboxing or the cast fails.
     */
    private List progresses;
    
    // 图标
    private Bitmap folderIcon;
    private Bitmap imageIcon;
    private Bitmap videoIcon;
    private Bitmap musicIcon;
    private Bitmap fileIcon;
    private Bitmap pdfIcon;
    
    /**
     * Because it is static, each new adapter replaces the single map shared through the class.
     */
    static HashMap cache;
    
    public FileListProgressBarAdapter(Context context, List items, List progresses) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.progresses = progresses;
        cache = new HashMap();
        
        // bitmaps
        folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_folder);
        fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file);
        musicIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_music);
        videoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_vedio);
        imageIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_image);
        pdfIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pdf);
    }
    
    public void setProgress(int position, int progress) {
        // Only 100 locks a slot. With 60 stored, setProgress(i, 30) stores 30, so progress can go
        // down; with 100 stored, setProgress(i, 30) keeps 100. notifyDataSetChanged runs either
        // way.
        if((Integer)progresses.get(position) != 100){
            progresses.set(position, progress);
        }
        notifyDataSetChanged();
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
        FileListProgressViewHolder holder;
        File currFile = new File(((FileProperties)items.get(position)).getPath());
        
        final View rowView;
        // Every call inflates a new file_row_progressbar row and ignores convertView, so the bar
        // always shows the current value in progresses.
        rowView = inflater.inflate(R.layout.file_row_progressbar, null);
        
        holder = new FileListProgressViewHolder(this);
        holder.title = (TextView) rowView.findViewById(R.id.text);
        holder.icon = (ImageView) rowView.findViewById(R.id.icon);
        holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);

        rowView.setTag(holder);

        holder.title.setText(currFile.getName());
        if (currFile.isDirectory()) {
            holder.icon.setImageBitmap(folderIcon);
        } else {
            String name = currFile.getName();
            // The lower-cased text after the last dot picks the icon: "movie.RMVB" gives "rmvb"
            // and the video icon.
            String sub = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
            if (sub.equals("mp3") || sub.equals("aac") || sub.equals("ogg") || sub.equals("mid")
                    || sub.equals("mxmf") || sub.equals("rtttl") || sub.equals("rtx") || sub.equals("ota")
                    || sub.equals("imy") || sub.equals("wav") || sub.equals("m4a") || sub.equals("aif")
                    || sub.equals("aifc") || sub.equals("aiff") || sub.equals("xmf")) {
                holder.icon.setImageBitmap(musicIcon);
            } else if (sub.equals("3gp") || sub.equals("mp4") || sub.equals("avi") || sub.equals("wmv")
                    || sub.equals("mpg") || sub.equals("mpeg") || sub.equals("vob") || sub.equals("divx")
                    || sub.equals("flv") || sub.equals("f4v") || sub.equals("mkv") || sub.equals("xvid")
                    || sub.equals("avc") || sub.equals("264") || sub.equals("mov") || sub.equals("m4v")
                    || sub.equals("mts") || sub.equals("m2ts") || sub.equals("rmvb") || sub.equals("3gpp")
                    || sub.equals("3gpp2")) {
                holder.icon.setImageBitmap(videoIcon);
            } else if (sub.equals("jpg") || sub.equals("gif") || sub.equals("png") || sub.equals("jpeg")
                    || sub.equals("bmp")) {
                holder.icon.setImageBitmap(imageIcon);
            } else if (sub.equals("pdf")) {
                holder.icon.setImageBitmap(pdfIcon);
            }else {
                holder.icon.setImageBitmap(fileIcon);
            }
            
            // Only plain files reach this block, so directory rows keep whatever bar state the
            // layout declares. A max of 100 makes the stored value read as a percentage.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(100); 
            holder.progressBar.setProgress((Integer) progresses.get(position));
        }
        
        return rowView;
    }

}
