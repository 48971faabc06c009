/*
 * Feeds a grid of picture thumbnails and keeps the selection state in the shared PhotoItem list
 * rather than in the views. Each cell loads its image from the item's path and shows a ticked or
 * unticked marker. Tapping the thumbnail flips the item's flag, unless that would go past
 * maxCount, and then rewrites the confirm button's label with the new count.
 */
package com.ixdalio.library.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixdalio.library.ResourceIds;

import java.util.List;

/**
 * Description: Photo选择界面的适配器,显示图片，判断图片是否被选中
 */


public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoItem> photos;
    private LayoutInflater inflater;
    private Button confirmButton;
    private int maxCount;

    public PhotoGridAdapter(Context context, List<PhotoItem> photos, Button confirmButton,int maxCount) {
        this.maxCount = maxCount;
        this.context = context;
        this.photos = photos;
        this.confirmButton = confirmButton;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The count comes from scanning the whole list on each call, so every tap costs one pass over
     * all the photos.
     */
    public int getSelectedCount() {
        int count = 0;
        for (PhotoItem photoItem : photos) {
            if (photoItem.isSelected()) {
                count++;
            }
        }
        return count;
    }


    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.layout.item_meeno_photo,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The path is a plain filesystem path, so the file scheme is added before it goes to
        // Glide. The placeholder shows until the image loads.
        Glide.with(context).load("file://" + photos.get(position).getPath()).placeholder(ResourceIds.drawable.meeno_photo_defeat).into(viewHolder.icon);
        if (photos.get(position).isSelected()) {
            viewHolder.selectedIcon.setImageResource(ResourceIds.drawable.meeno_photo_yes);
        } else {
            viewHolder.selectedIcon.setImageResource(ResourceIds.drawable.meeno_photo_no);
        }
        final ViewHolder finalViewHolder = viewHolder;
        // The click listener is replaced on every bind so that a recycled cell reports its current
        // position, not the one it was first built for.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only adding is capped. With maxCount 9 and nine picked, tapping an unpicked cell
                // shows the toast and changes nothing, while tapping a picked cell still deselects
                // it.
                if (getSelectedCount()>= maxCount && !photos.get(position).isSelected()){
                    Toast.makeText(context, "你最多只能选择"+maxCount+"个图片！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (photos.get(position).isSelected()) {
                    photos.get(position).setSelected(false);
                    finalViewHolder.selectedIcon.setImageResource(ResourceIds.drawable.meeno_photo_no);
                } else {
                    photos.get(position).setSelected(true);
                    finalViewHolder.selectedIcon.setImageResource(ResourceIds.drawable.meeno_photo_yes);
                }

                // The label shows picked/limit, so three picks out of nine gives "3/9  确定"; with
                // none picked it goes back to the plain label.
                int selectedCount = getSelectedCount();
                if (selectedCount == 0) {
                    confirmButton.setText("确定");
                } else {
                    confirmButton.setText(selectedCount + "/" + maxCount + "  确定");
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        ImageView selectedIcon;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(ResourceIds.id.item_meeno_photo_icon);
            selectedIcon = (ImageView) view.findViewById(ResourceIds.id.item_meeno_photo_isselected);
        }
    }

}
