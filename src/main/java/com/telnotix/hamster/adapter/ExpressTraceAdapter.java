/*
 * Feeds a vertical delivery-trace timeline with one row per record, showing the record's text and
 * its time split into date and clock parts. The first row uses black body text and the rest use
 * grey. The dashed lines above and below each node are hidden at the two ends of the list.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixDashedLineView;
import com.telnotix.hamster.model.MessageRecord;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class ExpressTraceAdapter extends BaseAdapter {
	public ArrayList<MessageRecord> traces;
	public Context context;
	/**
	 * Overwritten on every getView call, so it holds only the split time of the row bound last.
	 */
	public String[] parts;

	public ExpressTraceAdapter(Context context, ArrayList<MessageRecord> traces) {
		this.context = context;
		this.traces = traces;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (traces == null || traces.size() == 0) {
			return 0;
		}
		return traces.size();
	}

	@Override
	public Object getItem(int position) {
		if (traces == null || traces.size() == 0) {
			return null;
		}

		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExpressViewHolder viewHolder;
		if (traces == null || traces.size() == 0) {
			return null;
		} else {

			if (convertView == null) {
				viewHolder = new ExpressViewHolder();
				convertView = View.inflate(context, R.layout.kuaidi_item, null);

				viewHolder.dateText = (TextView) convertView
						.findViewById(R.id.log_date);
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.log_time);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.log_text);

				viewHolder.topLine = (TelnoTixDashedLineView) convertView
						.findViewById(R.id.dashedlin_top);
				viewHolder.bottomLine = (TelnoTixDashedLineView) convertView
						.findViewById(R.id.dashedlin_bottom);
				viewHolder.statusIcon = (ImageView) convertView
						.findViewById(R.id.img_status2);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ExpressViewHolder) convertView.getTag();
			}
			// The time must contain a space. Splitting "d t" gives ["d", "t"], so the date shows
			// "d" and the time shows "t". A value without a space gives one element, and reading
			// parts[1] then throws ArrayIndexOutOfBoundsException.
			parts = traces.get(position).getTime().split(" ");

			viewHolder.contentText.setText(traces.get(position).getContext());
			viewHolder.dateText.setText(parts[0]);
			viewHolder.timeText.setText(parts[1]);
			// The connecting lines are hidden at the two ends so the timeline starts at the first
			// node and stops at the last. A single record is both, so it shows neither line.
			if (position == 0) {
				viewHolder.topLine.setVisibility(View.INVISIBLE);
				viewHolder.bottomLine.setVisibility(traces.size() == 1 ? View.INVISIBLE : View.VISIBLE);

				// Only index 0 gets black body text; date and time stay light grey in every row.
				viewHolder.contentText.setTextColor(Color.parseColor("#000000"));
				viewHolder.dateText.setTextColor(Color.parseColor("#aaaaaa"));
				viewHolder.timeText.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				viewHolder.topLine.setVisibility(View.VISIBLE);

				// The last of several rows hides its bottom line.
				if (position == traces.size() - 1) {
					viewHolder.bottomLine.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.bottomLine.setVisibility(View.VISIBLE);
				}

				// Both colors are set on each bind so that a recycled first row does not keep its
				// black text.
				viewHolder.contentText.setTextColor(Color.parseColor("#999999"));
				viewHolder.dateText.setTextColor(Color.parseColor("#aaaaaa"));
				viewHolder.timeText.setTextColor(Color.parseColor("#aaaaaa"));

			}

		}

		return convertView;
	}

	/**
	 * Cached in each inflated row's tag so that rebinding skips the view lookups.
	 */
	class ExpressViewHolder {
		TextView dateText;
		TextView timeText;
		TextView contentText;

		ImageView statusIcon;

		TelnoTixDashedLineView topLine;
		TelnoTixDashedLineView bottomLine;

	}
}
