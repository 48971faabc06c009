/*
 * Builds a pull-to-refresh list inside coupon_content, backed by an ArrayAdapter over
 * couponRequest.goods, so the adapter shows whatever the request puts into that list. onCreate
 * starts the first request, and onRefresh and onLoadMore ask for the first or the next page with
 * the same coupon id and filter. Each successful response for the coupon/contain/goods url stops
 * both spinners, enables load-more by hasMore on the paging, and redraws the list.
 */
package com.telnotix.hamster.coupon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.view.TelnoTixXListView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.coupon.request.CouponRequest;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CouponGoods;
import com.telnotix.hamster.model.TelnoTix_FILTER;

/**
 * The goods a coupon (extra "coupon_id") can be used on, page by page: name and price.
 */
public class TelnoTixCouponGoodsActivity extends BaseActivity implements ApiResponseListener,
        TelnoTixXListView.TelnoTixXListViewListener {

    /**
     * The same filter object goes with every request this screen makes.
     */
    private final TelnoTix_FILTER filter = new TelnoTix_FILTER();
    private CouponRequest couponRequest;
    private TelnoTixXListView list;
    private ArrayAdapter<CouponGoods> adapter;
    private String couponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon);
        couponId = getIntent().getStringExtra("coupon_id");
        couponRequest = new CouponRequest(this);
        couponRequest.addResponseListener(this);
        list = new TelnoTixXListView(this, null);
        list.setPullRefreshEnable(true);
        list.setXListViewListener(this, 0);
        // ArrayAdapter keeps the request's goods list itself, not a copy, so notifyDataSetChanged
        // is enough once the request has filled it.
        adapter = new ArrayAdapter<CouponGoods>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, couponRequest.goods) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills text1 with the item's toString, and the next line overwrites
                // it with the name.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getShopPrice());
                return row;
            }
        };
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.coupon_content)).addView(list);
        // With a null fragment, coupon_content holds only the list added just above.
        CouponHost.setup(this, "可用商品", null);
        couponRequest.requestGoodsCoupons(couponId, filter, true);
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        // Responses for other urls, or with succeed other than 1, change nothing on screen.
        if ("coupon/contain/goods".equals(url) && status.getSucceed() == 1) {
            list.stopRefresh();
            list.stopLoadMore();
            list.setPullLoadEnable(couponRequest.hasMore(couponRequest.paging));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        couponRequest.requestGoodsCoupons(couponId, filter, false);
    }

    @Override
    public void onLoadMore(int id) {
        couponRequest.loadMoreGoodsCoupons(couponId, filter);
    }
}
