/*
 * Binds help articles to list rows that show a title, an icon and divider lines, and opens a web
 * page activity for the tapped article. getView inflates a row only when no recycled view is
 * given, caches its views in a HelpViewHolder kept as the view tag, and rebinds those cached views
 * for each position. The context must be an Activity, since the click handler casts it to one for
 * the slide transition.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.hamster.activity.TelnoTixInfoWebActivity;
import com.telnotix.hamster.model.HelpArticle;
import com.telnotix.util.ImageLoaderUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class HelpListAdapter extends BaseAdapter {

	/**
	 * Read directly by every adapter call; the constructor swaps this initial empty list for the
	 * caller's list, so later changes to that list show on the next bind.
	 */
	public ArrayList<HelpArticle> helpItems = new ArrayList<HelpArticle>();

	private Context context;

	public HelpListAdapter(Context context,ArrayList<HelpArticle> helpItems) {
		this.helpItems = helpItems;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HelpViewHolder holder;
		if (convertView == null) {
			holder = new HelpViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_my_helpcell, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.shopinfo_content);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.shopinfo_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_shopinfo);
			holder.firstLine=  convertView.findViewById(R.id.info_first_line);
			holder.endLine =  convertView.findViewById(R.id.info_end_line);
			holder.middleTopLine =  convertView.findViewById(R.id.info_middle_line_top);
			// These two lines are hidden only here, at inflation, and no bind touches them again,
			// so every row keeps them hidden.
			holder.firstLine.setVisibility(View.GONE);
			holder.endLine.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HelpViewHolder) convertView.getTag();
		}
		// The middle line is chosen on every bind, so a recycled view shows the one of its new
		// position.
		if (position == helpItems.size()-1){
			holder.middleTopLine.setVisibility(View.GONE);
		}else {
			holder.middleTopLine.setVisibility(View.VISIBLE);
		}

		holder.titleText.setText(helpItems.get(position).getTitle());

		// 9002 is passed through as the image type for ImageLoaderUtil; its meaning lives in that
		// class.
		ImageLoaderUtil.getInstance(context).displayImageWithType(holder.icon,helpItems.get(position).getImageUrl(),9002);


		// A fresh listener is set on each bind, so a recycled row opens the article of its current
		// position; the id and title extras both come from that article.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, TelnoTixInfoWebActivity.class);
				intent.putExtra("id",helpItems.get(position).getId());
				intent.putExtra("title",helpItems.get(position).getTitle());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return helpItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return helpItems.size();
	}

	class HelpViewHolder {
		TextView titleText;
		ImageView icon;
		LinearLayout itemLayout;
		View firstLine;
		View  endLine;
		View  middleTopLine;
	}


}
