/*
 * Shows a list of price entries, one row each with a label and a price, and leaves it to each
 * subclass to say which two strings of its item type those are. getView reuses a recycled row when
 * the list offers one and fills both text views through label and price.
 */
package com.telnotix.hamster.activity.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/**
 * Rows of a goods' prices: one row each, a label and the price.
 */
abstract class PriceRowAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference: changes to the caller's list show after notifyDataSetChanged.
     */
    private final ArrayList<T> items;

    PriceRowAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String label(T item);

    abstract String price(T item);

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
        // Ids are the row positions, as the entries have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsdetail_price, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.goodsdetail_price_label)).setText(label(items.get(position)));
        ((TextView) convertView.findViewById(R.id.goodsdetail_price_value)).setText(price(items.get(position)));
        return convertView;
    }
}
