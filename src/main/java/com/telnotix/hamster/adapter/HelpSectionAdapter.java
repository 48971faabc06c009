/*
 * Flattens help sections into one item list and serves it to a list view with section indexing and
 * sticky headers. Sections are not taken from the input grouping. At construction, items are split
 * wherever an item's name differs from the one before, and the resulting start positions and names
 * back the SectionIndexer methods and the header id. Header rows show the item's name, normal rows
 * its short title, and a tap opens the help web screen with the item's id and title. The items and
 * section arrays are built once, from the constructor's list only.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telnotix.hamster.activity.TelnoTixHelpWebActivity;
import com.telnotix.hamster.model.HelpSection;
import com.telnotix.hamster.model.TitledItem;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class HelpSectionAdapter extends BaseAdapter implements SectionIndexer, StickyHeadersAdapter {
	private final Context context;
	private LayoutInflater	inflater;
	private ArrayList<TitledItem> items = new ArrayList<TitledItem>();
	private int[]			sectionPositions;
	private String[]		sectionTitles;

	public HelpSectionAdapter(Context context, ArrayList<HelpSection> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// A null or empty list leaves items empty, which yields zero sections.
		// getPositionForSection then returns 0 and getSectionForPosition returns -1.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				items.addAll(list.get(i).items);
			}
		}
		// Titles are read through sectionPositions, so the positions must be computed first.
		sectionPositions = computeSectionPositions();
		sectionTitles = computeSectionTitles();
	}

	// Positions at which a new section name begins
	private int[] computeSectionPositions() {
		// Item 0 always starts a section, and each later item starts one when its name differs
		// from the previous item's. Names A, A, B, B, A give [0, 2, 4], so a repeated name that is
		// not adjacent opens a new section. equals is called on each later item's name, so those
		// names must be non-null.
		ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

		if (items.isEmpty()) {
			return new int[0];
		}

		String prvName = items.get(0).getName();

		sectionPositions.add(0);

		for (int i = 1; i < items.size(); i++) {
			if (!items.get(i).getName().equals(prvName)) {
				prvName = items.get(i).getName();
				sectionPositions.add(i);
			}
		}
		int[] result = new int[sectionPositions.size()];
		for (int i = 0; i < sectionPositions.size(); i++) {
			result[i] = sectionPositions.get(i);
		}
		return result;
	}

	private String[] computeSectionTitles() {
		String[] result = new String[sectionPositions.length];
		// One title per section, taken from the name at its start position. [0, 2, 4] above gives
		// A, B, A.
		for (int i = 0; i < sectionPositions.length; i++) {
			result[i] = (items.get(sectionPositions[i]).getName());
		}
		return result;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ItemViewHolder();
			view = inflater.inflate(R.layout.my_helpcell, parent, false);
			viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.shophelp_item);
			viewHolder.contentText = (TextView) view.findViewById(R.id.shophelp_content);
			viewHolder.divider = view.findViewById(R.id.help_middle_line_top);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
			view = convertView;
		}

		viewHolder.contentText.setText(items.get(position).getShortTitle());

		// The listener looks up the item by the captured position at click time. It is replaced on
		// every bind, so a recycled row opens its current item.
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TelnoTixHelpWebActivity.class);
				intent.putExtra("id", items.get(position).getId());
				intent.putExtra("title", items.get(position).getTitle());
				context.startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder headerViewHolder;
		View view;
		if (convertView == null) {
			headerViewHolder = new HeaderViewHolder();
			view = inflater.inflate(R.layout.header_new_help, parent, false);
			headerViewHolder.titleText = (TextView) view.findViewById(R.id.text1);
			view.setTag(headerViewHolder);
		} else {
			headerViewHolder = (HeaderViewHolder) convertView.getTag();
			view = convertView;
		}
		// The header text is the name of the item at position. It matches its section's title
		// because a section only holds consecutive items with one name.
		String headerText = items.get(position).getName();
		headerViewHolder.titleText.setText(headerText);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the index of the item's section, so each section keeps its own sticky
		// header.
		return getSectionForPosition(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section indexes are clamped to the first or last section rather than
		// failing.
		if (sectionPositions.length == 0) {
			return 0;
		}
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Linear scan for the first section start beyond the position; the section before it holds
		// the position. With starts [0, 2, 4], position 3 stops at index 2 and returns 1. Position
		// 5 finds none and falls through to the last section, 2.
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				return i - 1;
			}
		}

		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	class HeaderViewHolder {
		private TextView titleText;
	}

	class ItemViewHolder {
		TextView contentText;
		LinearLayout itemLayout;
		View divider;
	}
}
