/*
 * Lists invoice options as rows with a name, a checkbox icon and divider lines, marking one row as
 * checked. Rows are inflated once and reused through a holder stored as the view tag. The checked
 * row comes from selectedPosition when it is set, otherwise from a name match against
 * selectedName; both fields are public, so code outside the adapter can change which row getView
 * checks.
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

import com.telnotix.hamster.model.Invoice;
import com.ecmoban.android.novochina.R;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
	private List<Invoice> invoices;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * -1 means no row is picked by position; any other value overrides selectedName.
	 */
	public int selectedPosition = -1;

	/**
	 * Matched against each invoice name with equals, so case and spacing must match exactly; null
	 * or empty means no name match.
	 */
	public String selectedName;

	public InvoiceAdapter(Context context,
			List<Invoice> invoices, String selectedName) {
		this.context = context;
		this.selectedName = selectedName;
		this.invoices = invoices;
		this.inflater = LayoutInflater.from(context);
		selectedPosition = -1;
	}

	@Override
	public int getCount() {
		return invoices.size();
	}

	@Override
	public Object getItem(int position) {
		return invoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceViewHolder holder;
		if (convertView == null) {
			holder = new InvoiceViewHolder();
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
			holder = (InvoiceAdapter.InvoiceViewHolder) convertView.getTag();
		}

		// A single row shows both its top and bottom lines. All lines start hidden, so a
		// recycled row shows only the lines of its new position.
		holder.topLine.setVisibility(View.GONE);
		holder.bottomLine.setVisibility(View.GONE);
		holder.middleTopLine.setVisibility(View.GONE);
		if (invoices.size() == 1) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			// With several rows, the first shows only the top line, the last shows the bottom and
			// middle lines, and the rest show only the middle line; for three rows: row 0 top, row
			// 1 middle, row 2 middle and bottom.
			if (position == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.GONE);
			} else if (position == invoices.size() - 1) {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.middleTopLine.setVisibility(View.VISIBLE);
			} else {
				holder.middleTopLine.setVisibility(View.VISIBLE);
			}
		}
		holder.text.setText(invoices.get(position).getName());
		// Example: selectedPosition 2 checks only row 2, even if another row's name equals
		// selectedName.
		if (selectedPosition != -1) {
			if (selectedPosition == position) {
				holder.selectIcon
						.setBackgroundResource(R.drawable.collect_checkbox_checked);
			} else {
				holder.selectIcon
						.setBackgroundResource(R.drawable.collect_checkbox_unchecked);
			}
		} else if (!TextUtils.isEmpty(selectedName)) {
			if (invoices.get(position).getName().equals(selectedName)) {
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

	class InvoiceViewHolder {
		private TextView text;
		private ImageView selectIcon;
		private View topLine;
		private View bottomLine;
		private View middleTopLine;
	}

}
