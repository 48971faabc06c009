/*
 * Lists the user's coupons for the host's couponType, with no item click handling, and also passes
 * couponType to its adapter. onCreateView binds the views, reads the type, wires a CouponRequest
 * and an adapter over its coupons list, then requests the first page. Only "user/coupons"
 * responses are handled. On success they stop the pull header, set load-more from paging, notify
 * the adapter, and show the empty view when no coupons remain.
 */
package com.telnotix.hamster.coupon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixXListView;
import com.telnotix.hamster.coupon.adapter.TelnoTixCouponDisableListAdapter;
import com.telnotix.hamster.coupon.request.CouponRequest;
import com.telnotix.hamster.model.ApiResponse;
import com.ecmoban.android.novochina.R;

public class TelnoTixCouponDisableListFragment extends TelnoTixBaseCouponListFragment implements ApiResponseListener, TelnoTixXListView.TelnoTixXListViewListener {
    /**
     * 优惠券类型
     */
    public String couponType = "";
    @BindView(R.id.xlv_coupon_list)
    TelnoTixXListView xlvCouponList;
    @BindView(R.id.coupon_null_pager)
    TelnoTixErrorView couponNullPager;
    private TelnoTixCouponDisableListAdapter listAdapter;
    private CouponRequest couponManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_coupon_list, null);
        ButterKnife.bind(this, view);
        readCouponType();

        // The listener and the adapter are set up before the request, so the first response finds
        // both in place.
        couponManager = new CouponRequest(activity);
        couponManager.addResponseListener(this);
        initList();
        couponManager.requestUserCoupons(couponType, true);
        return view;
    }

    /**
     * 获取优惠券类型
     */
    private void readCouponType() {
        couponType = activity.couponType;
    }

    public void reloadCoupons() {
        couponManager.requestUserCoupons(couponType, true);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        xlvCouponList.setPullLoadEnable(false);
        xlvCouponList.setPullRefreshEnable(true);
        xlvCouponList.setXListViewListener(this, 1);

        // The adapter reads couponManager.coupons, so whatever the request object puts in that
        // list shows after notifyDataSetChanged.
        listAdapter = new TelnoTixCouponDisableListAdapter(activity, couponManager.coupons, couponType);
        xlvCouponList.setAdapter(listAdapter);
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        switch (url) {
            case "user/coupons":
                // Responses that did not succeed change nothing here.
                if (status.getSucceed() == 1) {
                    xlvCouponList.stopRefresh();
                    xlvCouponList.stopLoadMore();
                    xlvCouponList.setRefreshTime();
                    // The load-more footer is enabled only while paging says more pages exist.
                    if (couponManager.hasMore(couponManager.paging)) {
                        xlvCouponList.setPullLoadEnable(true);
                    } else {
                        xlvCouponList.setPullLoadEnable(false);
                    }
                    listAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
                break;
        }
    }

    private void updateEmptyView() {
        // An empty list hides the list view and shows the null pager in its place.
        if (couponManager.coupons.size() > 0) {
            xlvCouponList.setVisibility(View.VISIBLE);
            couponNullPager.setVisibility(View.GONE);
        } else {
            xlvCouponList.setVisibility(View.GONE);
            couponNullPager.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh passes false, while the initial load and reloadCoupons pass true.
        couponManager.requestUserCoupons(couponType, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page for the same couponType.
        couponManager.loadMoreUserCoupons(couponType);
    }
}
