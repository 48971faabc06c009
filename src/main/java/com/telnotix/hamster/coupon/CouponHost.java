/*
 * Sets the title of the coupon_topview bar, makes its back arrow finish the activity, and adds the
 * given fragment to coupon_content. The activity must already have set a layout that contains both
 * ids, or the top view lookup returns null.
 */
package com.telnotix.hamster.coupon;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;

/**
 * Sets up a coupon screen: its title bar and its list fragment (if any).
 */
final class CouponHost {

    static void setup(final BaseActivity activity, String title, Fragment list) {
        TelnoTixTopView topView = (TelnoTixTopView) activity.findViewById(R.id.coupon_topview);
        topView.setTitleText(title);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Skipped when a fragment already sits there, as after recreation, so the list is not
        // added twice; a null list adds nothing.
        if (list != null && activity.getSupportFragmentManager().findFragmentById(R.id.coupon_content) == null) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.coupon_content, list).commit();
        }
    }
}
