/*
 * Shows the coupons a user can still claim and lets them claim one or jump to the goods it covers.
 * onCreateView binds the views, copies couponType from the host, builds a CouponRequest whose
 * centers list the adapter reads, then starts the first load. Results return through onResponse,
 * keyed by API path. A list response updates the pull header, the load-more state and the empty
 * view. A claim response shows a dialog and reloads the list.
 */
package com.telnotix.hamster.coupon.fragment;

import android.app.Activity;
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
import com.telnotix.hamster.coupon.adapter.TelnoTixCouponCenterListAdapter;
import com.telnotix.hamster.coupon.model.TelnoTix_COUPON_CENTER;
import com.telnotix.hamster.coupon.request.CouponRequest;
import com.telnotix.hamster.coupon.view.TelnoTixCouponDialog;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.event.CollectChangeEvent;
import com.ecmoban.android.novochina.R;

import de.greenrobot.event.EventBus;

public class TelnoTixCouponCenterFragment extends TelnoTixBaseCouponCenterFragment implements ApiResponseListener,
				TelnoTixXListView.TelnoTixXListViewListener {
	
	/** 优惠券类型 */
	private String                           couponType	= "";
	@BindView(R.id.xlv_coupon_list) TelnoTixXListView                    	xlvCouponList;
	@BindView(R.id.coupon_null_pager)
	TelnoTixErrorView     couponNullPager;

	private TelnoTixCouponCenterListAdapter         listAdapter;

	private CouponRequest                    couponManager;
	
	private TelnoTixCouponDialog dialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_coupon_list, null);
		ButterKnife.bind(this, view);
		
		readCouponType();
		
		// The listener is registered and the adapter built before the first request, so its
		// response is not missed and there is an adapter to notify.
		couponManager = new CouponRequest(activity);
		couponManager.addResponseListener(this);
		initList();
		couponManager.requestAvailableCoupons(couponType, true);
		return view;
	}

	/** 获取优惠券类型 */
	private void readCouponType() {
		couponType = activity.couponType;
	}

	public void reloadCoupons() {
		couponManager.requestAvailableCoupons(couponType, true);
	}

	/** 初始化列表 */
	private void initList() {
		xlvCouponList.setPullLoadEnable(false);
		xlvCouponList.setPullRefreshEnable(true);
		xlvCouponList.setXListViewListener(this, 1);

		// The adapter is built over couponManager.centers, the same list updateEmptyView measures,
		// so data shows after notifyDataSetChanged.
		listAdapter = new TelnoTixCouponCenterListAdapter(activity, couponManager.centers);

		// 可领优惠券列表item点击监听
		listAdapter.setListener(new TelnoTixCouponCenterListAdapter.OnCouponCenterClickListener() {

			@Override
			public void onItemClick(View v, int position) {

				TelnoTix_COUPON_CENTER coupon = listAdapter.getCoupon(position);

				// A coupon is claimed only if it is unclaimed (whether_receive 0) and its type is
				// not "shopping". Any other coupon is routed by goods range. For example,
				// whether_receive 1 with range "part" opens the goods screen with its coupon_id,
				// and range "all" returns to the main activity.
				if (coupon.getWhether_receive() == 0 && !coupon.getCoupon_type().equals("shopping")) {
					couponManager.receiveCoupon(coupon.getCoupon_id());
				} else {
					switch (coupon.getAvailable_goodsrange()) {
						case "all": {
							Intent intent = new Intent();
							intent.setClass(activity, TelnoTixMainActivity.class);
							// SINGLE_TOP lets an existing top instance of the main activity
							// receive the intent instead of a new copy being created.
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							EventBus.getDefault().post(new CollectChangeEvent("ECJIAMAIN_MAIN"));
							break;
						}
						case "category":
						case "part": {
							Intent intent = new Intent(activity, TelnoTixCouponGoodsActivity.class);
							intent.putExtra("coupon_id", coupon.getCoupon_id());
							startActivity(intent);
							break;
						}
						default:
							break;
					}
				}
			}
		});
		xlvCouponList.setAdapter(listAdapter);
	}

	@Override
	public void onResponse(String url, String json, ApiResponse status) {
		switch (url) {
			case "coupon/available/coupons":
				// Responses whose succeed value is not 1 change nothing here.
				if (status.getSucceed() == 1) {
					xlvCouponList.stopRefresh();
					xlvCouponList.stopLoadMore();
					xlvCouponList.setRefreshTime();
					// Load-more is enabled only while paging reports more pages, so the footer is
					// hidden on the last page.
					if (couponManager.hasMore(couponManager.paging)) {
						xlvCouponList.setPullLoadEnable(true);
					} else {
						xlvCouponList.setPullLoadEnable(false);
					}
					listAdapter.notifyDataSetChanged();
					updateEmptyView();
				}
				break;
			case "coupon/user/receive":
				if (status.getSucceed() == 1) {
					// Reloading refreshes the claimed coupon's state in the list. RESULT_OK tells
					// whoever started the host activity that a coupon was claimed.
					reloadCoupons();
					activity.setResult(Activity.RESULT_OK);
					dialog = new TelnoTixCouponDialog(activity,resources.getString(R.string.coupon_receive_succeed_tips));
					// Style 2 is paired with the negative and positive listeners below. Style 1,
					// in the failure branch, uses only the OK listener.
					dialog.setStyle(2);
					dialog.setNegativeListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(activity, TelnoTixMainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							EventBus.getDefault().post(new CollectChangeEvent("ECJIAMAIN_MAIN"));
						}
					});
					dialog.show();
				} else {
					dialog = new TelnoTixCouponDialog(activity,status.getErrorDesc());
					dialog.setStyle(1);
					dialog.setOkListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				break;
		}
	}

	private void updateEmptyView() {
		if (couponManager.centers.size() > 0) {
			xlvCouponList.setVisibility(View.VISIBLE);
			couponNullPager.setVisibility(View.GONE);
		} else {
			xlvCouponList.setVisibility(View.GONE);
			couponNullPager.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onRefresh(int id) {
		// The initial load and reloadCoupons pass true; pull-to-refresh passes false.
		couponManager.requestAvailableCoupons(couponType, false);
	}

	@Override
	public void onLoadMore(int id) {
		couponManager.loadMoreAvailableCoupons(couponType);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Guarded because listAdapter is set only in initList.
		if(listAdapter!=null){
			listAdapter.release();
		}
	}
	
}
