package com.telnotix.hamster.coupon;

import android.os.Bundle;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.coupon.fragment.TelnoTixCouponCenterFragment;

/**
 * The coupon centre: the coupons to receive, of the kind given as extra "couponType" (all kinds
 * when none is given).
 */
public class TelnoTixCouponCenterFragmentActivity extends BaseActivity {

    public String couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponType = getIntent().getStringExtra("couponType");
        // Never null after this, so later readers can compare it without a null check.
        if (couponType == null) {
            couponType = "";
        }
        // The content view comes before setup, which looks up views in this layout.
        setContentView(R.layout.act_coupon);
        CouponHost.setup(this, "领券中心", new TelnoTixCouponCenterFragment());
    }
}
