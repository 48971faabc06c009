/*
 * Binds each TelnoTix_COUPON_CENTER in the caller's list to a recycled item_coupon_center_list
 * row, and passes row taps with their position to the listener. The list is held by reference, so
 * the caller changes it and then calls notifyDataSetChanged to redraw. getCoupon, getItem and
 * getItemId all work by position.
 */
package com.telnotix.hamster.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.coupon.model.TelnoTix_COUPON_CENTER;
import com.telnotix.util.DateUtil;

import java.util.ArrayList;

/**
 * The coupon centre's rows: amount (or the kind for register and free-shipping coupons), threshold,
 * name, validity, and "receive" or "use" by whether the user has the coupon. A row tap goes to
 * the listener.
 */
public class TelnoTixCouponCenterListAdapter extends BaseAdapter {

    public interface OnCouponCenterClickListener {
        void onItemClick(View v, int position);
    }

    private final Context context;
    private final ArrayList<TelnoTix_COUPON_CENTER> coupons;
    private OnCouponCenterClickListener listener;

    public TelnoTixCouponCenterListAdapter(Context context, ArrayList<TelnoTix_COUPON_CENTER> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setListener(OnCouponCenterClickListener listener) {
        this.listener = listener;
    }

    public TelnoTix_COUPON_CENTER getCoupon(int position) {
        return coupons.get(position);
    }

    /** Drops the listener when the list goes away. */
    public void release() {
        // After this, taps on rows still on screen are ignored, because onClick checks for null.
        listener = null;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; otherwise every field below is
        // overwritten, so no stale text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_center_list, parent, false);
        }
        // Both dates are reformatted from the full timestamp pattern to a year.month.day form. A
        // whether_receive of 0 shows the receive text, and any other value shows the use text.
        TelnoTix_COUPON_CENTER coupon = coupons.get(position);
        // A "register" or "freeship" type shows its string resource instead of an amount. Any
        // other type shows the money cast to int, so 9.9 becomes "¥9".
        String type = coupon.getCoupon_type();
        ((TextView) convertView.findViewById(R.id.tv_center_amount)).setText("register".equals(type)
                ? context.getString(R.string.coupon_type_register) : "freeship".equals(type)
                ? context.getString(R.string.coupon_type_freeship) : "¥" + (int) coupon.getCoupon_money());
        ((TextView) convertView.findViewById(R.id.tv_center_prerequisite)).setText(coupon.getLabel_request_amount());
        ((TextView) convertView.findViewById(R.id.tv_center_name)).setText(coupon.getCoupon_name());
        ((TextView) convertView.findViewById(R.id.tv_center_time)).setText(
                DateUtil.format(coupon.getFormatted_start_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd") + "~"
                        + DateUtil.format(coupon.getFormatted_end_date(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        ((TextView) convertView.findViewById(R.id.tv_center_action)).setText(
                coupon.getWhether_receive() == 0 ? "立即领取" : "去使用");
        // A new listener is set on each bind, so a recycled row reports its current position and
        // not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
