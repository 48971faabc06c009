/*
 * Binds the two list views of TelnoTixCouponCenterFragment from an inflated source and returns an
 * Unbinder that clears them again. bind looks up each id, casts the view to the field's type and
 * assigns it. The quoted string only names the field in error messages.
 */
package com.telnotix.hamster.coupon.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixXListView;
import com.ecmoban.android.novochina.R;

public class TelnoTixCouponCenterFragment$$ViewBinder<T extends TelnoTixCouponCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CenterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the source lacks this id, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.xlv_coupon_list, "field 'xlvCouponList'");
    target.xlvCouponList = finder.castView(view, R.id.xlv_coupon_list, "field 'xlvCouponList'");
    view = finder.findRequiredView(source, R.id.coupon_null_pager, "field 'couponNullPager'");
    target.couponNullPager = finder.castView(view, R.id.coupon_null_pager, "field 'couponNullPager'");
    return unbinder;
  }

  protected CenterUnbinder<T> createUnbinder(T target) {
    return new CenterUnbinder<T>(target);
  }

  protected static class CenterUnbinder<T extends TelnoTixCouponCenterFragment> implements Unbinder {
    private T target;

    protected CenterUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind()  {
      // Unbinding happens only once: a second call throws, because target was set to null after
      // the first release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.xlvCouponList = null;
      target.couponNullPager = null;
    }
  }
}
