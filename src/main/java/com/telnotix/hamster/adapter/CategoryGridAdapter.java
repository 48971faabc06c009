/*
 * Feeds a grid of category names, drawing selected ones in the app's highlight color and the rest
 * in grey. Taps are reported to an optional listener together with the tapped index.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.TelnoTix_FILTER_CATEGORY;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class CategoryGridAdapter extends BaseAdapter {
	private String logTag = "TelnoTixExpertGridAdapter";
	private ArrayList<TelnoTix_FILTER_CATEGORY> categories;
	private Context context;
	/**
	 * Stored from the constructor; getView's own position parameter shadows it, so rows use the
	 * adapter index.
	 */
	int position;
	private OnCategoryClickListener listener = null;

	public CategoryGridAdapter(Context context, int position, ArrayList<TelnoTix_FILTER_CATEGORY> categories) {
		this.position = position;
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (categories == null) {
			return 0;
		}
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		if (categories == null) {
			return null;
		} else {

			return categories.get(position);

		}
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null list makes getCount return 0, so no rows are requested in that case.
		if (categories == null) {
			return null;
		}
		
		CategoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category, null);
			viewHolder = new CategoryViewHolder();
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_child_category_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		TelnoTix_FILTER_CATEGORY category = categories.get(position);
		viewHolder.categoryName.setText(categories.get(position).getCat_name());

		// The color is set in both branches because a recycled view may still carry the other
		// state.
		if(category.isSelected()){
			viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
		}else{
			viewHolder.categoryName.setTextColor(Color.parseColor("#999999"));
		}
		
		// A new listener is attached on every bind so that a recycled view reports its current
		// position. With no listener set, taps do nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onCategoryClick(v, position);
				}
			}
		});
	
		return convertView;
	}

	private class CategoryViewHolder {
		TextView categoryName;
	}
	
	/**
	 * This can be called before or after binding, because the click handler reads the field at tap
	 * time.
	 */
	public void setCategoryClickListener(OnCategoryClickListener listener){
		this.listener = listener;
	}
	
	public interface OnCategoryClickListener{
		void onCategoryClick(View view, int position);
	}
}
