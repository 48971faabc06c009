/*
 * Feeds the goods attached to coupons into an AdapterView, one row each, and reports taps on a
 * row's use-now area. getView reuses recycled rows through the ViewHolder kept in the tag. It
 * fills in the amount or title, the prerequisite label and the validity dates, then attaches a new
 * click handler for that position. The handler reads the listener field only when tapped, so
 * setListener works whether it is called before or after rows are drawn.
 */
package com.telnotix.hamster.coupon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.hamster.coupon.model.TelnoTix_COUPON_GOODS;
import com.telnotix.util.DateUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

public class TelnoTixCouponGoodsDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's list directly; a
	 * null list makes getCount throw.
	 */
	private ArrayList<TelnoTix_COUPON_GOODS> goodsList = new ArrayList<>();
	/**
	 * Stays null until setListener is called, and taps are ignored while it is null.
	 */
	private OnUseNowClickListener listener = null;

	public TelnoTixCouponGoodsDetailAdapter(Context context, ArrayList<TelnoTix_COUPON_GOODS> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}

	public TelnoTix_COUPON_GOODS getGoods(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id does not stay with an item when the list
		// changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TelnoTix_COUPON_GOODS goods = goodsList.get(position);

		ViewHolder holder = null;
		// A recycled row keeps its old holder and views, so every shown value below is overwritten
		// rather than assumed empty.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupon_goods_detail_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        //判断如果是注册送、免运费券
        if ((goods.getCoupon_type().equals("register") || goods.getCoupon_type().equals("freeship"))){
            // Visibilities are set in both branches because a recycled row may still use the other
            // layout; getCoupon_type() must not return null or equals throws.
            holder.llCouponAccount.setVisibility(View.GONE);
            holder.tvCouponTitle.setVisibility(View.VISIBLE);
            switch (goods.getCoupon_type()) {
            case "register":
                holder.tvCouponTitle.setText(R.string.coupon_type_register);
                break;
            case "freeship":
                holder.tvCouponTitle.setText(R.string.coupon_type_freeship);
                break;
            default:
                holder.tvCouponTitle.setText(goods.getCoupon_type_name());
                break;
            }
        } else {
            // The (int) cast cuts toward zero, so an amount of 19.9 is shown as "19".
            holder.llCouponAccount.setVisibility(View.VISIBLE);
            holder.tvCouponTitle.setVisibility(View.GONE);
            // 金额只显示整数部分
            holder.tvCouponAccount.setText(String.valueOf((int) goods.getCoupon_money()));
        }
		holder.tvCouponUsePrerequisite.setText(goods.getLabel_request_amount());
		holder.tvCouponUseTime.setText(DateUtil.format(goods.getFormatted_start_date(),"yyyy-MM-dd HH:mm:ss","yyyy.MM.dd") + "~" + DateUtil.format(goods.getFormatted_end_date(),"yyyy-MM-dd HH:mm:ss","yyyy.MM.dd"));

		// 点击立即使用
		holder.llCouponUseNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured when this row was last bound, because each getView
				// call replaces the row's previous click handler.
				if (listener != null) {
					listener.onUseNowClick(v,position);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_coupon_title)
		TextView tvCouponTitle;
		@BindView(R.id.tv_coupon_account_unit)
		TextView tvCouponAccountUnit;
		@BindView(R.id.tv_coupon_account)
		TextView tvCouponAccount;
		@BindView(R.id.ll_coupon_account)
		LinearLayout llCouponAccount;

		@BindView(R.id.tv_coupon_use_prerequisite)
		TextView tvCouponUsePrerequisite;
		@BindView(R.id.tv_coupon_use_time)
		TextView tvCouponUseTime;
		@BindView(R.id.tv_coupon_use_now)
		TextView tvCouponUseNow;
		@BindView(R.id.ll_coupon_use_now)
		LinearLayout llCouponUseNow;

		@BindView(R.id.fl_coupon_item)
		FrameLayout flCouponItem;
		@BindView(R.id.bottom_view)
		View bottomView;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	//使用立即使用监听
	public void setListener(OnUseNowClickListener listener) {
		// Replaces any earlier listener; passing null makes later taps do nothing.
		this.listener = listener;
	}

	/**
	 * onUseNowClick gets the clicked view and the row's list position.
	 */
	public interface OnUseNowClickListener{
		public void onUseNowClick(View v, int position);
	}

}
