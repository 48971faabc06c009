/*
 * Lists points of interest with a name and address per row. getView looks up the point for the
 * position first, then inflates or reuses a row and fills its two text views. getItem and getPoi
 * return the same element, with getPoi typed as TencentPoi so callers need no cast.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; its size sets the row count and each index maps to one row.
     */
    private List<TencentPoi> pois;

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    public PoiAdapter(Context context, List<TencentPoi> pois) {
        super();

        this.context = context;
        this.pois = pois;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    public TencentPoi getPoi(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        // Fetched before the view branch, so an out-of-range position fails before any inflation.
        TencentPoi poi = pois.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.poi_item, null);
            holder = new PoiViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_poi_name);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.tv_poi_address);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.poi_item);
            holder.bottomLine = convertView.findViewById(R.id.poi_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
        // Every row except the last shows its bottom divider, set on each bind so recycled rows
        // match their new position.
        if (position == pois.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(poi.getName());
        holder.addressText.setText(poi.getAddress());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class PoiViewHolder {
        TextView nameText;
        TextView addressText;
        LinearLayout itemLayout;
        View bottomLine;
    }

}
