/*
 * Base fragment for the coupon-center screen. onCreate caches the host activity, its application
 * and its resources in public fields for subclasses. Both startActivity overloads launch first and
 * then play the push-right animation. Subclasses must not read these fields before onCreate has
 * run.
 */
package com.telnotix.hamster.coupon.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnotix.hamster.coupon.TelnoTixCouponCenterFragmentActivity;
import com.ecmoban.android.novochina.TelnoTixApplication;
import com.ecmoban.android.novochina.R;

/**
 * 可领优惠券Fragment
 */
public class TelnoTixBaseCouponCenterFragment extends Fragment {

	public TelnoTixCouponCenterFragmentActivity activity;
	public Resources resources;
	public TelnoTixApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails with ClassCastException unless this fragment is hosted by
		// TelnoTixCouponCenterFragmentActivity; subclasses rely on these fields being set before
		// onCreateView.
		activity = (TelnoTixCouponCenterFragmentActivity) getActivity();
		application = (TelnoTixApplication) activity.getApplication();
		resources = activity.getResources();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition must come after the launch call so that the animation applies
		// to the transition just started.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
