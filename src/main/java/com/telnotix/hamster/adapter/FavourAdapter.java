/*
 * Feeds a list view with one row per TelnoTix_FAVOUR item, putting its type label in one text view
 * and its name in the other. Rows are recycled through a holder kept in the view's tag, so the
 * layout is inflated and its views looked up only when no row is handed back for reuse.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.TelnoTix_FAVOUR;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class FavourAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the adapter
	 * reads the caller's own list rather than a copy.
	 */
	public ArrayList<TelnoTix_FAVOUR> favourList = new ArrayList<TelnoTix_FAVOUR>();
	public FavourAdapter(
			Context context,
			ArrayList<TelnoTix_FAVOUR> favourList){
		this.favourList = favourList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return favourList.size();
	}

	@Override
	public Object getItem(int position) {
		return favourList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavourHolder holder;
		if (convertView == null) {
			holder = new FavourHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_favour, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_favour_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_favour_content);
			convertView.setTag(holder);
		}else {
			holder = (FavourHolder) convertView.getTag();
		}
		holder.nameView.setText(favourList.get(position).getType_label());
		holder.contentView.setText(favourList.get(position).getName());
		return convertView;
	}
	class FavourHolder{
		TextView nameView;
		TextView contentView;
	}

}
