/*
 * Lists the coupons the user already owns for the host's couponType, and lets each item's use
 * action open where the coupon applies. onCreateView binds the views, reads couponType, creates a
 * CouponRequest whose coupons list backs the adapter, then loads the first page. onResponse
 * handles only "user/coupons". On success it ends the pull header, toggles load-more from paging,
 * notifies the adapter, and shows the empty pager when the list is empty. Pull gestures reach
 * onRefresh and onLoadMore.
 */
package com.telnotix.hamster.coupon.fragment;

import android.content.Intent;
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
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.coupon.TelnoTixCouponGoodsActivity;
import com.telnotix.hamster.coupon.adapter.TelnoTixCouponListAdapter;
import com.telnotix.hamster.coupon.model.TelnoTix_COUPON;
import com.telnotix.hamster.coupon.request.CouponRequest;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.CollectChangeEvent;
import com.ecmoban.android.novochina.R;

import de.greenrobot.event.EventBus;

public class TelnoTixCouponListFragment extends TelnoTixBaseCouponListFragment implements ApiResponseListener, TelnoTixXListView.TelnoTixXListViewListener {
    /**
     * 优惠券类型
     */
    public String couponType = "";
    @BindView(R.id.xlv_coupon_list)
    TelnoTixXListView xlvCouponList;
    @BindView(R.id.coupon_null_pager)
    TelnoTixErrorView couponNullPager;
    private TelnoTixCouponListAdapter listAdapter;
    private CouponRequest couponManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_coupon_list, null);
        ButterKnife.bind(this, view);
        readCouponType();

        // Order matters: the listener must be attached and the adapter created before the first
        // request, so its response has somewhere to go.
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

        // Built over couponManager.coupons, the same list updateEmptyView measures.
        listAdapter = new TelnoTixCouponListAdapter(activity, couponManager.coupons);

        // 已拥有优惠券列表item点击监听
        listAdapter.setListener(new TelnoTixCouponListAdapter.OnCouponUseClickListener() {
            @Override
            public void onUseClick(View v, int position) {

                TelnoTix_COUPON coupon = listAdapter.getCoupon(position);

                // Routing by goods range: "all" returns to the main activity, "category" and
                // "part" open the goods screen for this coupon_id, and any other value does
                // nothing. For example, a coupon with range "category" and id 12 starts
                // TelnoTixCouponGoodsActivity with extra coupon_id 12.
                switch (coupon.getAvailable_goodsrange()) {
                    case "all": {
                        Intent intent = new Intent();
                        intent.setClass(activity, TelnoTixMainActivity.class);
                        // SINGLE_TOP makes an existing main activity on top of the stack take the
                        // intent rather than a new instance being created.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new CollectChangeEvent("ECJIAMAIN_MAIN"));
                        break;
                    }
                    case "category":
                    case "part": {
                        Intent intent = new Intent(activity, TelnoTixCouponGoodsActivity.class);
                        intent.putExtra("coupon_id", coupon.getCoupon_id());
                        // Goes through the overridden startActivity, so the push-right animation
                        // plays.
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        xlvCouponList.setAdapter(listAdapter);
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        switch (url) {
            case "user/coupons":
                // Other succeed values fall through with no change to the UI.
                if (status.getSucceed() == 1) {
                    xlvCouponList.stopRefresh();
                    xlvCouponList.stopLoadMore();
                    xlvCouponList.setRefreshTime();
                    // The footer stays enabled only while paging reports more pages.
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
        // Passes false, unlike the initial load and reloadCoupons, which pass true.
        couponManager.requestUserCoupons(couponType, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Loads the next page for the same couponType.
        couponManager.loadMoreUserCoupons(couponType);
    }
}
