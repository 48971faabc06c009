/*
 * Binds xlvCouponList and couponNullPager of TelnoTixCouponListFragment to their ids in the given
 * source, casting each view to its field type. It returns a CouponListUnbinder that sets both
 * fields back to null.
 */
package com.telnotix.hamster.coupon.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixXListView;
import com.ecmoban.android.novochina.R;

public class TelnoTixCouponListFragment$$ViewBinder<T extends TelnoTixCouponListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CouponListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView throw with the quoted field description.
    view = finder.findRequiredView(source, R.id.xlv_coupon_list, "field 'xlvCouponList'");
    target.xlvCouponList = finder.castView(view, R.id.xlv_coupon_list, "field 'xlvCouponList'");
    view = finder.findRequiredView(source, R.id.coupon_null_pager, "field 'couponNullPager'");
    target.couponNullPager = finder.castView(view, R.id.coupon_null_pager, "field 'couponNullPager'");
    return unbinder;
  }

  protected CouponListUnbinder<T> createUnbinder(T target) {
    return new CouponListUnbinder<T>(target);
  }

  protected static class CouponListUnbinder<T extends TelnoTixCouponListFragment> implements Unbinder {
    private T target;

    protected CouponListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind()  {
      // Calling unbind twice throws, since the first call drops target after releasing the views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Protected so that a subclass unbinder can clear further fields.
     */
    protected void releaseViews(T target) {
      target.xlvCouponList = null;
      target.couponNullPager = null;
    }
  }
}
