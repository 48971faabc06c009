/*
 * Feeds a grid of filter choices that may mix categories, brands, price ranges and attribute
 * values. Each type is labelled by its own getter and colored by its selection state. Binding a
 * selected item and tapping any item both call the listener with a type code, the adapter's
 * filterType and the index. A tap also highlights the row at once and asks the list to redraw.
 * Because the redraw colors rows from isSelected, a tapped row stays highlighted only if the
 * listener's handling marks it selected.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.TelnoTix_ATTR_LIST;
import com.telnotix.hamster.model.TelnoTix_FILTER_BRAND;
import com.telnotix.hamster.model.TelnoTix_FILTER_CATEGORY;
import com.telnotix.hamster.model.TelnoTix_FILTER_PRICE;
import com.telnotix.hamster.model.TelnoTix_SelectedInterface;
import com.ecmoban.android.novochina.R;

import java.util.List;

/**
 * Type codes passed to the listener: 0 for a category, 1 for a brand, 2 for a price range and 3
 * for an attribute list entry.
 */
public class FilterGridAdapter extends BaseAdapter {
	private String logTag = "TelnoTixExpertGridAdapter";
	private List<? extends TelnoTix_SelectedInterface> items;
	private Context context;
	/**
	 * Supplied by the caller and passed back unchanged with every listener call, so one listener
	 * can tell which grid called it.
	 */
	int filterType;
	OnFilterSelectedListener listener;

	public FilterGridAdapter(Context context, int filterType, List<? extends TelnoTix_SelectedInterface> items) {
		this.filterType = filterType;
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null) {
			return null;
		} else {

			return items.get(position);

		}
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null list makes getCount return 0, so no rows are requested in that case.
		if(items==null){
			return null;
		}
		
		FilterViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_item_category, null);
			viewHolder = new FilterViewHolder();
			viewHolder.categoryName = (TextView) convertView
					.findViewById(R.id.category_child_category_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FilterViewHolder) convertView.getTag();
		}
		// The item's runtime class picks the branch. Items of none of the four types get no text,
		// color or click handler from this method.
		TelnoTix_SelectedInterface filter = items.get(position);

		if(filter instanceof TelnoTix_FILTER_CATEGORY) {
			// Binding a selected row notifies the listener. Every redraw of a selected row
			// therefore repeats the call with the same arguments, including the redraw that a tap
			// triggers.
			if(filter.isSelected()){
				viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
				if(listener != null){
					listener.onSelected(0, filterType, position);
				}
			}else{
				viewHolder.categoryName.setTextColor(Color.parseColor("#999999"));
			}
			viewHolder.categoryName.setText(((TelnoTix_FILTER_CATEGORY) filter).getCat_name());
			// A final copy lets the click handler reach the holder. Since the holder belongs to
			// the view, a tap updates whatever row that view is showing at the time.
			final FilterViewHolder finalViewHolder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onSelected(0, filterType, position);
					}
					// Highlights the row at once. The notifyDataSetChanged that follows rebinds
					// every visible row from isSelected, which may replace this color.
					finalViewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
					notifyDataSetChanged();
				}
			});
		}else if(filter instanceof TelnoTix_FILTER_BRAND){
			if(filter.isSelected()){
				viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
				if(listener != null){
					listener.onSelected(1, filterType, position);
				}
			}else{
				viewHolder.categoryName.setTextColor(Color.parseColor("#999999"));
			}
			viewHolder.categoryName.setText(((TelnoTix_FILTER_BRAND) filter).getBrand_name());
			final FilterViewHolder finalViewHolder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onSelected(1, filterType, position);
					}
					finalViewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
					notifyDataSetChanged();
				}
			});
		}else if(filter instanceof TelnoTix_FILTER_PRICE){
			if(filter.isSelected()){
				viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
				if(listener != null){
					listener.onSelected(2, filterType, position);
				}
			}else{
				viewHolder.categoryName.setTextColor(Color.parseColor("#999999"));
			}
			viewHolder.categoryName.setText(((TelnoTix_FILTER_PRICE) filter).getPrice_range());
			final FilterViewHolder finalViewHolder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onSelected(2, filterType, position);
					}
					finalViewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
					notifyDataSetChanged();
				}
			});
		}else if(filter instanceof TelnoTix_ATTR_LIST){
			if(filter.isSelected()){
				viewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
				if(listener != null){
					listener.onSelected(3, filterType, position);
				}
			}else{
				viewHolder.categoryName.setTextColor(Color.parseColor("#999999"));
			}
			viewHolder.categoryName.setText(((TelnoTix_ATTR_LIST) filter).getAttr_value());
			final FilterViewHolder finalViewHolder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onSelected(3, filterType, position);
					}
					finalViewHolder.categoryName.setTextColor(context.getResources().getColor(R.color.newitem_button_ba));
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	private class FilterViewHolder {
		TextView categoryName;

	}
	
	/**
	 * This can be set at any time, since both the binding code and the click handlers read the
	 * field when they run. A null listener turns both off.
	 */
	public void setFilterSelectedListener(OnFilterSelectedListener listener){
		this.listener = listener;
	}
	
	/**
	 * method is the item-type code described on the class; position is the item's index in the
	 * list.
	 */
	public interface OnFilterSelectedListener{
		void onSelected(int method, int filterType, int position);
	}
}
