/*
 * Fills a grid page with shortcut cells from a MainDataItem list, each showing the item's image
 * and name. A tap hands the activity and the item's URL to ActionRouter.open, so a cell needs no
 * knowledge of what the link leads to.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.model.MainDataItem;
import com.telnotix.util.ImageLoaderUtil;
import com.telnotix.util.router.ActionRouter;

import java.util.ArrayList;

/**
 * A page of shortcuts: icon and name each; a tap opens the shortcut's link.
 */
public class GoodsGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<MainDataItem> items;

    public GoodsGridAdapter(Activity activity, ArrayList<MainDataItem> items) {
        this.activity = activity;
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, so the image, the name and the click listener are all set
        // anew below for the current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_quick_entry, parent, false);
        }
        // Final so the click listener opens this cell's own item.
        final MainDataItem item = items.get(position);
        ImageLoaderUtil.getInstance(activity).displayImage((ImageView) convertView.findViewById(R.id.quick_entry_icon), item.getImage());
        ((TextView) convertView.findViewById(R.id.quick_entry_name)).setText(item.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRouter.getInstance().open(activity, item.getUrl());
            }
        });
        return convertView;
    }
}
