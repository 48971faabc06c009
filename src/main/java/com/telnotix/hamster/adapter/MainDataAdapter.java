/*
 * Lays out data items as cells whose height is a third of the screen width, padding the count so
 * the last group of three is complete. Each real cell shows the item's image and name and opens
 * the item's url through the action router on tap. The first padding cell shows an add icon
 * instead. Every getView call inflates a fresh cell, so no view state carries over between
 * positions.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.MainDataItem;
import com.telnotix.util.AppLog;
import com.telnotix.util.ImageLoaderUtil;
import com.telnotix.util.router.ActionRouter;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class MainDataAdapter extends BaseAdapter {
	Context context;
	ArrayList<MainDataItem> items;
	AbsListView.LayoutParams itemLayoutParams;
	int screenWidth;

	public MainDataAdapter(Context context, ArrayList<MainDataItem> items) {
		this.context = context;
		// The Activity cast means the context must be an Activity. For example, a 1080-pixel-wide
		// display gives cells 360 pixels tall.
		screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		itemLayoutParams.height = screenWidth / 3;
		this.items = items;
	}

	
	public int getCount() {
		// The count is padded up to a full row of three. For example, 7 items give 9: the first
		// extra cell shows the add icon and the second renders blank.
		if (items.size() > 0 && items.size() % 3 != 0) {
			return (items.size() / 3 + 1) * 3;
		}else {
			
			return items.size();
		}
	}


	
	/**
	 * Padding positions have no item, so they return null.
	 */
	public Object getItem(int position) {
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
		
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	class FoundViewHolder {
		public View foundItem;
		public TextView nameText;
		public ImageView image;
		public ImageView addIcon;
		public View rightLine;
		
	}

	
	/**
	 * convertView is not reused; a new cell is inflated on each call, so the visibility changes
	 * below start from the layout's defaults.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		FoundViewHolder holder = new FoundViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.layout_maindata_adapter_item, null);
		holder.foundItem = convertView.findViewById(R.id.found_item);
		holder.image = (ImageView) convertView.findViewById(R.id.found_item_image);
		holder.nameText = (TextView) convertView.findViewById(R.id.found_item_name);
		holder.addIcon = (ImageView) convertView.findViewById(R.id.found_item_add);
		holder.rightLine = convertView.findViewById(R.id.found_item_rightline);

		convertView.setLayoutParams(itemLayoutParams);
		convertView.setTag(holder);
		if (position <= items.size()) {
			// The first padding cell shows the add icon.
			if (position == items.size()) {
				holder.addIcon.setVisibility(View.VISIBLE);
				holder.nameText.setVisibility(View.GONE);
				holder.image.setVisibility(View.GONE);
			}else {
				holder.addIcon.setVisibility(View.GONE);
				holder.nameText.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderUtil.getInstance(context).displayImage(holder.image, items.get(position).getImage());
				holder.nameText.setText(items.get(position).getName());

				// Only real items get a click listener; the add cell and blank cells get none
				// here.
				holder.foundItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActionRouter.getInstance().open(context, items.get(position).getUrl());

						AppLog.logInfo("===mList==" + items.get(position).getUrl());
						
					}
				});
				// Positions 2, 5, 8 and so on, the last of each group of three, hide the right
				// line.
				if (position % 3 == 2) {
					holder.rightLine.setVisibility(View.GONE);
				}
			}
		}
		return convertView;

	}
}
