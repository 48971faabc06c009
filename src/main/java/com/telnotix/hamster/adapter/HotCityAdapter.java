/*
 * Shows the name of each region item as one text row. getView inflates the row layout only when no
 * recycled view is given, keeps the text view in a holder stored as the view tag, and on every
 * call writes the name for the current position. The list passed to the constructor is read
 * directly, so its size and contents drive getCount and getItem.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.RegionItem;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class HotCityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RegionItem> cities;

    public HotCityAdapter(Context context,
                          ArrayList<RegionItem> cities) {
        super();

        this.context = context;
        this.cities = cities;

    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;

        if (convertView == null) {
            holder = new HotCityViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hotcity_item, null);

            holder.cityText = (TextView) convertView
                    .findViewById(R.id.city_text);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }

        holder.cityText.setText(cities.get(position).getName());

        return convertView;
    }

    /**
     * Caches the single text view so recycled rows skip findViewById.
     */
    private class HotCityViewHolder {
        TextView cityText;
    }

}
