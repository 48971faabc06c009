/*
 * Lists the photo slots of a TelnoTix_AlBUM list and adds one extra last row holding a confirm
 * button. Rows do not act themselves: a tap on a picture, on a delete button or on confirm is
 * passed with its position to the listener set for it, if any. A slot with isImgIsend true shows
 * its local file and a delete button; any other slot gets an empty image uri and no delete button.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnotix.hamster.model.TelnoTix_AlBUM;

import java.util.ArrayList;

/**
 * The qualification photo slots, one row each (title, picture, delete), and a last row with the
 * confirm button.
 */
public class AlbumAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface ItemActionListener {
        void onItemAction(View v, int position);
    }

    public interface ItemDeleteListener {
        void onItemDelete(View v, int position);
    }

    private final Context context;
    private final ArrayList<TelnoTix_AlBUM> albums;
    private ItemClickListener clickListener;
    private ItemActionListener actionListener;
    private ItemDeleteListener deleteListener;

    public AlbumAdapter(Context context, ArrayList<TelnoTix_AlBUM> albums) {
        this.context = context;
        this.albums = albums;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    public void setOnItemDeleteListener(ItemDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public int getCount() {
        // One more than the slots, for the confirm row: with 3 slots the count is 4 and position 3
        // is confirm, where getItem gives null and getItemViewType gives 1.
        return albums.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < albums.size() ? albums.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the list from handing a recycled slot row to the confirm position or
        // the reverse, which getView relies on when it reuses convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < albums.size() ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == albums.size()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_album_confirm, parent, false);
            }
            // Listeners are set again on every call because rows are recycled and each must report
            // its current position.
            convertView.findViewById(R.id.album_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                    }
                }
            });
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        }
        TelnoTix_AlBUM album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_title)).setText(album.getImg_title());
        ImageView image = (ImageView) convertView.findViewById(R.id.album_image);
        ImageLoader.getInstance().displayImage(album.isImgIsend() ? "file://" + album.getUrl() : "", image);
        View delete = convertView.findViewById(R.id.album_delete);
        delete.setVisibility(album.isImgIsend() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are optional; without one, a tap does nothing.
                if (deleteListener != null) {
                    deleteListener.onItemDelete(v, position);
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
