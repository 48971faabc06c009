/*
 * Assigns the list view and the empty-state view of TelnoTixCouponDisableListFragment from the
 * given source, and returns a DisableListUnbinder that sets them to null again. createUnbinder is
 * protected so a subclass binder can supply an unbinder that releases extra fields.
 */
package com.telnotix.hamster.coupon.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixXListView;
import com.ecmoban.android.novochina.R;

public class TelnoTixCouponDisableListFragment$$ViewBinder<T extends TelnoTixCouponDisableListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DisableListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids must exist in the inflated layout; otherwise findRequiredView throws and names the
    // field.
    view = finder.findRequiredView(source, R.id.xlv_coupon_list, "field 'xlvCouponList'");
    target.xlvCouponList = finder.castView(view, R.id.xlv_coupon_list, "field 'xlvCouponList'");
    view = finder.findRequiredView(source, R.id.coupon_null_pager, "field 'couponNullPager'");
    target.couponNullPager = finder.castView(view, R.id.coupon_null_pager, "field 'couponNullPager'");
    return unbinder;
  }

  protected DisableListUnbinder<T> createUnbinder(T target) {
    return new DisableListUnbinder<T>(target);
  }

  protected static class DisableListUnbinder<T extends TelnoTixCouponDisableListFragment> implements Unbinder {
    private T target;

    protected DisableListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind()  {
      // unbind may run only once: after releaseViews the target is dropped, and a repeat call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulling the fields drops the fragment's references to these views once unbinding is done.
     */
    protected void releaseViews(T target) {
      target.xlvCouponList = null;
      target.couponNullPager = null;
    }
  }
}
