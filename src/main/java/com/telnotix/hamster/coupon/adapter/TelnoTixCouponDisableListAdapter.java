/*
 * Feeds a list of coupons into an AdapterView, one row per coupon, using a layout for coupons that
 * can no longer be used. getView inflates a row only when no recycled view is offered and keeps a
 * ViewHolder in the row's tag. It then rewrites the shown fields from the coupon at that position.
 * The status given at construction applies to every row and picks the stamp image and side text,
 * while each coupon's type picks between a title and an integer amount.
 */
package com.telnotix.hamster.coupon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.hamster.coupon.model.TelnoTix_COUPON;
import com.telnotix.util.DateUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class TelnoTixCouponDisableListAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Replaced by the constructor argument, so the caller's own list is read; a null list makes
	 * getCount and getView throw.
	 */
	private ArrayList<TelnoTix_COUPON> coupons = new ArrayList<TelnoTix_COUPON>();
	/**
	 * Compared in getView with "used" and "expired"; it must not be null, because a switch on a
	 * null String throws NullPointerException.
	 */
	private String status;

	public TelnoTixCouponDisableListAdapter(Context context, ArrayList<TelnoTix_COUPON> coupons, String status) {
		this.context = context;
		this.coupons = coupons;
		this.status = status;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	public TelnoTix_COUPON getCoupon(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with a coupon when the list
		// changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TelnoTix_COUPON coupon = coupons.get(position);

		// Only a new row pays for inflation and view lookup; a recycled row reuses the holder in
		// its tag, so its views still show the previous coupon until they are reset below.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupon_disable_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // 最后一行显示底部视图
		if (position == coupons.size() -1) {
			holder.bottomView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomView.setVisibility(View.GONE);
		}

		// The default branch also hides the stamp and clears the text, because a recycled row may
		// still show a used or expired stamp.
		switch (status) {
        case "used":
            holder.ivCouponStatus.setImageResource(R.drawable.icon_coupon_used);
            holder.ivCouponStatus.setVisibility(View.VISIBLE);
            holder.tvCouponUseNow.setText(R.string.coupon_used_vertical);
            break;
        case "expired":
            holder.ivCouponStatus.setImageResource(R.drawable.icon_coupon_over_limit);
            holder.ivCouponStatus.setVisibility(View.VISIBLE);
            holder.tvCouponUseNow.setText(R.string.coupon_over_limit_vertical);
            break;
        default:
            holder.ivCouponStatus.setVisibility(View.GONE);
            holder.tvCouponUseNow.setText("");
            break;
        }
        //判断如果是注册送、免运费券
        if ((coupon.getCoupon_type().equals("register") || coupon.getCoupon_type().equals("freeship"))){
            // Both visibilities are set in each branch for the same recycling reason;
            // getCoupon_type() must not return null or the equals call throws.
            holder.llCouponAccount.setVisibility(View.GONE);
            holder.tvCouponTitle.setVisibility(View.VISIBLE);
            switch (coupon.getCoupon_type()) {
            case "register":
                holder.tvCouponTitle.setText(R.string.coupon_type_register);
                break;
            case "freeship":
                holder.tvCouponTitle.setText(R.string.coupon_type_freeship);
                break;
            default:
                holder.tvCouponTitle.setText(coupon.getCoupon_type_name());
                break;
            }
        } else {
            // Other types show an amount, and the cast cuts it toward zero, so 19.9 appears as
            // "19".
            holder.llCouponAccount.setVisibility(View.VISIBLE);
            holder.tvCouponTitle.setVisibility(View.GONE);
            // 金额只显示整数部分
            holder.tvCouponAccount.setText(String.valueOf((int) coupon.getCoupon_money()));
        }
		holder.tvCouponType.setText(coupon.getCoupon_type_name());
		
		holder.tvCouponUsePrerequisite.setText(coupon.getLabel_request_amount());
        holder.tvCouponEventName.setText(coupon.getCoupon_name());
		holder.tvCouponUseRange.setText("限 " + coupon.getUse_range() + "使用");

		// Each date string is passed with an input pattern and an output pattern, and the two
		// results are joined with a tilde.
		holder.tvCouponUseTime.setText(DateUtil.format(coupon.getFormatted_start_date(),"yyyy-MM-dd HH:mm:ss","yyyy.MM.dd") + "~" + DateUtil.format(coupon.getFormatted_end_date(),"yyyy-MM-dd HH:mm:ss","yyyy.MM.dd"));

		return convertView;
	}

	/**
	 * Holds a row's views so recycled rows skip lookups; getView never touches
	 * tvCouponAccountUnit, tvCouponTypeExplain or flCouponItem.
	 */
	static class ViewHolder {
        @BindView(R.id.tv_coupon_title)
        TextView tvCouponTitle;
		@BindView(R.id.tv_coupon_account_unit)
		TextView tvCouponAccountUnit;
		@BindView(R.id.tv_coupon_account)
		TextView tvCouponAccount;
		@BindView(R.id.ll_coupon_account)
		LinearLayout llCouponAccount;

		@BindView(R.id.tv_coupon_type)
		TextView tvCouponType;
		@BindView(R.id.tv_coupon_type_explain)
		TextView tvCouponTypeExplain;
		@BindView(R.id.tv_coupon_use_prerequisite)
		TextView tvCouponUsePrerequisite;
		@BindView(R.id.tv_coupon_event_name)
		TextView tvCouponEventName;

		@BindView(R.id.tv_coupon_use_range)
		TextView tvCouponUseRange;
		@BindView(R.id.tv_coupon_use_time)
		TextView tvCouponUseTime;

        @BindView(R.id.tv_coupon_use_now)
        TextView tvCouponUseNow;
        @BindView(R.id.iv_coupon_status)
        ImageView ivCouponStatus;

		@BindView(R.id.fl_coupon_item)
		FrameLayout flCouponItem;
        @BindView(R.id.bottom_view)
        View bottomView;

        ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
