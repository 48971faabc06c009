/*
 * Base fragment for the owned-coupon list screens, hosted by TelnoTixCouponFragmentActivity.
 * onCreate stores the host, its application and its resources in public fields. Every
 * startActivity or startActivityForResult call from a subclass launches first and then applies the
 * push-right enter and exit animations.
 */
package com.telnotix.hamster.coupon.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnotix.hamster.coupon.TelnoTixCouponFragmentActivity;
import com.ecmoban.android.novochina.TelnoTixApplication;
import com.ecmoban.android.novochina.R;

/**
 * 优惠券列表Fragment
 */
public class TelnoTixBaseCouponListFragment extends Fragment {

	/**
	 * Typed host reference; subclasses read its couponType field when their view is built.
	 */
	public TelnoTixCouponFragmentActivity activity;
	public TelnoTixApplication application;
	public Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only TelnoTixCouponFragmentActivity may host this fragment; any other host throws
		// ClassCastException here, before subclasses read activity.couponType.
		activity = (TelnoTixCouponFragmentActivity) getActivity();
		application = (TelnoTixApplication) activity.getApplication();
		resources = activity.getResources();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Runs after the launch, so this animation pair replaces the default one for that
		// transition.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
