/*
 * Reads the coupon status from the intent, with "allow_use" as the default, sets the coupon
 * layout, and lets CouponHost add the title and list. The layout must be set before setup, because
 * setup looks up its views.
 */
package com.telnotix.hamster.coupon;

import android.os.Bundle;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.coupon.fragment.TelnoTixCouponDisableListFragment;
import com.telnotix.hamster.coupon.fragment.TelnoTixCouponListFragment;

/**
 * The user's coupons of one status (extra "couponType"): "allow_use" lists the usable ones, "used"
 * and "expired" the others.
 */
public class TelnoTixCouponFragmentActivity extends BaseActivity {

    public String couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponType = getIntent().getStringExtra("couponType");
        if (couponType == null) {
            couponType = "allow_use";
        }
        setContentView(R.layout.act_coupon);
        // Any status other than "allow_use" or "used" gets the "已过期" title, and any status other
        // than "allow_use" gets the disabled-coupons fragment.
        CouponHost.setup(this, "allow_use".equals(couponType) ? "我的优惠券" : "used".equals(couponType) ? "已使用" : "已过期",
                "allow_use".equals(couponType) ? new TelnoTixCouponListFragment() : new TelnoTixCouponDisableListFragment());
    }
}
