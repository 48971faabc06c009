/*
 * Supplies the rows of a coupon list view from a list of coupon models. getView reuses row views
 * by keeping a ViewHolder in each view's tag. It fills the row from the coupon at that position
 * and sends taps on the "use now" area to whatever listener setListener last stored. The adapter
 * keeps the list passed to its constructor by reference, so later changes the caller makes to that
 * list change what getCount and getView see.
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

import com.telnotix.hamster.coupon.model.TelnoTix_COUPON;
import com.telnotix.util.DateUtil;
import com.ecmoban.android.novochina.R;

import java.util.ArrayList;

/**
 * 优惠券列表适配器
 */

public class TelnoTixCouponListAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater when a row has to be created.
     */
    private Context context;
    /**
     * The constructor overwrites this empty list, so passing null there makes getCount and getView
     * fail.
     */
    private ArrayList<TelnoTix_COUPON> coupons = new ArrayList<TelnoTix_COUPON>();
    public TelnoTixCouponListAdapter(Context context, ArrayList<TelnoTix_COUPON>coupons){
        this.context = context;
        this.coupons = coupons;
    }
    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    /**
     * A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public TelnoTix_COUPON getCoupon(int position){
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TelnoTix_COUPON coupon = coupons.get(position);
        ViewHolder viewHolder ;
        // A view is inflated and given a holder only when there is no recycled view. Otherwise the
        // holder stored in the tag is reused, which avoids repeating the view lookups.
        if (convertView == null ) {
            // Inflating with a null parent means the row root's layout parameters are not applied;
            // the lint warning for this is suppressed on the method.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bottom spacer shows only under the last row. Both branches are needed because a
        // recycled view keeps whatever visibility it had before.
        if(position == coupons.size() - 1){
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.bottomView.setVisibility(View.GONE);
        }
        // Register and free-shipping coupons show a text title instead of the amount block. A null
        // coupon type would throw here.
        if(coupon.getCoupon_type().equals("register") || coupon.getCoupon_type().equals("freeship") ){
            viewHolder.llCouponAccount.setVisibility(View.GONE);
            viewHolder.tvCouponTitle.setVisibility(View.VISIBLE);
            switch (coupon.getCoupon_type()) {
                case "register":
                    viewHolder.tvCouponTitle.setText(R.string.coupon_type_register);
                    break;
                case "freeship":
                    viewHolder.tvCouponTitle.setText(R.string.coupon_type_freeship);
                    break;
                default:
                    viewHolder.tvCouponTitle.setText(coupon.getCoupon_type_name());
                    break;
            }
        }else {
            viewHolder.llCouponAccount.setVisibility(View.VISIBLE);
            viewHolder.tvCouponTitle.setVisibility(View.GONE);
            // The cast drops the fraction, so a coupon_money of 9.9 is shown as "9".
            viewHolder.tvCouponAccount.setText(String.valueOf((int) coupon.getCoupon_money()));
        }

        viewHolder.tvCouponType.setText(coupon.getCoupon_type_name());
        viewHolder.tvCouponUsePrerequisite.setText(coupon.getLabel_request_amount());
        viewHolder.tvCouponEventName.setText(coupon.getCoupon_name());
        // The use range is shown between a fixed prefix and suffix.
        viewHolder.tvCouponUseRange.setText("限 " + coupon.getUse_range() + "使用");
        // Each date is reformatted from the pattern yyyy-MM-dd HH:mm:ss to yyyy.MM.dd, and the
        // start and end are joined with "~".
        viewHolder.tvCouponUseTime.setText(DateUtil.format(coupon.getFormatted_start_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")
                + "~" +
                DateUtil.format(coupon.getFormatted_end_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        // A new click listener is set on every bind, so a recycled view always reports the
        // position it currently shows, not an older one.
        viewHolder.llCouponUseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the rows were bound
                // still receives clicks.
                if(listener!= null){
                    listener.onUseClick(v,position);
                }
            }
        });
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife when it is constructed, through the binder class for
     * this holder.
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
        @BindView(R.id.ll_coupon_use_now)
        LinearLayout llCouponUseNow;
        @BindView(R.id.fl_coupon_item)
        FrameLayout flCouponItem;
        @BindView(R.id.bottom_view)
        View bottomView;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Null until setListener is called; taps on "use now" are ignored until then.
     */
    private OnCouponUseClickListener listener = null;

    public void setListener(OnCouponUseClickListener listener) {
        this.listener = listener;
    }

    public  interface OnCouponUseClickListener {
        void onUseClick(View view,int position);
    }
}
