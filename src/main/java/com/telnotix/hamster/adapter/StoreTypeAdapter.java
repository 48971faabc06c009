/*
 * Lists store types as rows with a name, a checkbox icon and a divider. Rows are inflated once and
 * reused through a holder kept as the view tag. The checkbox shows checked when the item's isEnd
 * is true and unchecked otherwise, and the divider is shown on every row except the last. The
 * public stores list is read directly, so edits to it appear on the next bind.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.TelnoTix_MANAGEMENT;
import com.ecmoban.android.novochina.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StoreTypeAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<TelnoTix_MANAGEMENT> stores;

	Resources resources;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public StoreTypeAdapter(Context context, ArrayList<TelnoTix_MANAGEMENT> stores) {
		super();

		this.context = context;
		resources = this.context.getResources();
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StoreViewHolder holder;

		if (convertView == null) {
			holder = new StoreViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fill_type_store_item, null);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.store_Isend);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.type_name);
			holder.divider = convertView.findViewById(R.id.store_view);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		holder.nameText.setText(stores.get(position).getName());
		// Set on each bind, so a recycled row drops or regains the divider for its new position.
		if (position == stores.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		// The state goes through setImageResource rather than the background; e.g. isEnd true
		// shows the checked box.
		if (stores.get(position).isEnd()) {
			holder.statusIcon
					.setImageResource(R.drawable.collect_checkbox_checked);
		} else {
			holder.statusIcon
					.setImageResource(R.drawable.collect_checkbox_unchecked);
		}

		return convertView;

	}

	class StoreViewHolder {
		private ImageView statusIcon;
		private TextView nameText;
		private View divider;
	}

}
