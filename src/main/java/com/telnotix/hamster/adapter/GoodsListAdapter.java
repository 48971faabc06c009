/*
 * Lists the suggested goods of a HomeDataManager, one row each with thumbnail, name and shop
 * price, and opens TelnoTixGoodsDetailActivity with the goods' id when a row is tapped. The
 * adapter reads homeData.suggestGoods by reference, so it shows whatever that list holds when the
 * list view next asks.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.image.HomeDataManager;
import com.telnotix.hamster.activity.goodsdetail.TelnoTixGoodsDetailActivity;
import com.telnotix.hamster.model.GoodsItem;
import com.telnotix.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * The home page's suggested goods, one row each: picture, name and price; a tap opens the goods.
 */
public class GoodsListAdapter extends BaseAdapter {

    private final Activity activity;
    private ArrayList<GoodsItem> goods;

    public GoodsListAdapter(Activity activity, HomeDataManager homeData) {
        this.activity = activity;
        setData(homeData);
    }

    /**
     * Only swaps the list it reads; the caller must still call notifyDataSetChanged for the list
     * view to redraw.
     */
    public void setData(HomeDataManager homeData) {
        goods = homeData.suggestGoods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the click listener is set again for each item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_suggest_goods, parent, false);
        }
        final GoodsItem item = goods.get(position);
        // A goods without an image block gets an empty uri instead of failing on getThumb.
        ImageLoaderUtil.getInstance(activity).displayImage((ImageView) convertView.findViewById(R.id.suggest_goods_image),
                item.getImg() == null ? "" : item.getImg().getThumb());
        ((TextView) convertView.findViewById(R.id.suggest_goods_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.suggest_goods_price)).setText(item.getShopPrice());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only goods_id is passed; the detail screen gets no other extras from here.
                activity.startActivity(new Intent(activity, TelnoTixGoodsDetailActivity.class)
                        .putExtra("goods_id", item.getGoodsId()));
            }
        });
        return convertView;
    }
}
