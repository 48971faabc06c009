package com.telnotix.hamster.coupon.view;

import android.content.Context;

import com.telnotix.component.view.ConfirmDialog;

/**
 * A coupon message without title: one OK button (style 1) or two buttons (style 2).
 */
public class TelnoTixCouponDialog extends ConfirmDialog {

    public TelnoTixCouponDialog(Context context, String message) {
        // The title argument is left blank; all the content is in the message.
        super(context, "", message);
    }
}
