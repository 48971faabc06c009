/*
 * Lists invoice types in the same row layout as the invoice list, with a name, a checkbox icon and
 * divider lines. Rows are inflated once and reused through a holder kept as the view tag. Which
 * row is checked comes from selectedPosition when it is set, and otherwise from comparing each
 * type's value with selectedName; both fields are public, so outside code can change the choice
 * before a rebind.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.model.InvoiceType;
import com.ecmoban.android.novochina.R;

import java.util.List;

public class InvoiceTypeAdapter extends BaseAdapter {
	private List<InvoiceType> invoiceTypes;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * -1 means nothing is chosen by position; any other value takes priority over selectedName.
	 */
	public int selectedPosition = -1;

	/**
	 * Compared with getValue of each type, while the row text shows getName; null or empty
	 * disables this match.
	 */
	public String selectedName;

	public InvoiceTypeAdapter(Context context,
			List<InvoiceType> invoiceTypes, String selectedName) {
		this.context = context;
		this.invoiceTypes = invoiceTypes;
		this.inflater = LayoutInflater.from(context);
		selectedPosition = -1;
		this.selectedName = selectedName;
	}

	@Override
	public int getCount() {
		return invoiceTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return invoiceTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceTypeViewHolder holder;
		if (convertView == null) {
			holder = new InvoiceTypeViewHolder();
			convertView = inflater.inflate(R.layout.invoice_item, null);
			holder.text = (TextView) convertView
					.findViewById(R.id.invoice_item_text);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.invoice_item_select);
			holder.topLine = convertView.findViewById(R.id.invoice_top);
			holder.bottomLine = convertView.findViewById(R.id.invoice_buttom);
			holder.middleTopLine = convertView
					.findViewById(R.id.invoice_middle_top);
			convertView.setTag(holder);
		} else {
			holder = (InvoiceTypeAdapter.InvoiceTypeViewHolder) convertView
					.getTag();
		}

		// With one item, both lines are shown. All lines start hidden, so recycled rows show
		// only the lines of their new position.
		holder.topLine.setVisibility(View.GONE);
		holder.bottomLine.setVisibility(View.GONE);
		holder.middleTopLine.setVisibility(View.GONE);
		if (invoiceTypes.size() == 1) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			// For several rows: the first gets only the top line, the last gets the bottom and
			// middle lines, and inner rows get only the middle line.
			if (position == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.GONE);
			} else if (position == invoiceTypes.size() - 1) {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.middleTopLine.setVisibility(View.VISIBLE);
			} else {
				holder.middleTopLine.setVisibility(View.VISIBLE);
			}
		}

		holder.text.setText(invoiceTypes.get(position).getName());
		// selectedPosition wins when set; e.g. 0 checks the first row only and leaves all others
		// unchecked.
		if (selectedPosition != -1) {
			if (selectedPosition == position) {
				holder.selectIcon
						.setBackgroundResource(R.drawable.collect_checkbox_checked);
			} else {
				holder.selectIcon
						.setBackgroundResource(R.drawable.collect_checkbox_unchecked);
			}
		} else if (!TextUtils.isEmpty(selectedName)) {
			// The stored value, not the displayed name, decides the check; e.g. a row whose value
			// equals selectedName is checked even if its name differs.
			if (invoiceTypes.get(position).getValue().equals(selectedName)) {
				holder.selectIcon
						.setBackgroundResource(R.drawable.collect_checkbox_checked);
			} else {
				holder.selectIcon
						.setBackgroundResource(R.drawable.collect_checkbox_unchecked);
			}
		} else {
			holder.selectIcon
					.setBackgroundResource(R.drawable.collect_checkbox_unchecked);
		}
		return convertView;
	}

	class InvoiceTypeViewHolder {
		private TextView text;
		private ImageView selectIcon;
		private View topLine;
		private View bottomLine;
		private View middleTopLine;
	}

}
