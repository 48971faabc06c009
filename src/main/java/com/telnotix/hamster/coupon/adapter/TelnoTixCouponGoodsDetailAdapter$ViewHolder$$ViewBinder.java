/*
 * Connects the views of one goods-detail coupon row to the fields of
 * TelnoTixCouponGoodsDetailAdapter.ViewHolder and later disconnects them. bind makes the unbinder
 * first, finds each view by resource id through the Finder, casts it to the field's type, and
 * returns the unbinder. That unbinder nulls the same fields once and refuses a second unbind.
 */
package com.telnotix.hamster.coupon.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

public class TelnoTixCouponGoodsDetailAdapter$ViewHolder$$ViewBinder<T extends TelnoTixCouponGoodsDetailAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Built through the overridable createUnbinder before any lookup; if a lookup fails, the
    // exception leaves bind and no unbinder is returned.
    GoodsDetailViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.tvCouponTitle = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_title, "field 'tvCouponTitle'"), R.id.tv_coupon_title, "field 'tvCouponTitle'");
    target.tvCouponAccountUnit = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_account_unit, "field 'tvCouponAccountUnit'"), R.id.tv_coupon_account_unit, "field 'tvCouponAccountUnit'");
    target.tvCouponAccount = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_account, "field 'tvCouponAccount'"), R.id.tv_coupon_account, "field 'tvCouponAccount'");
    target.llCouponAccount = finder.castView(finder.findRequiredView(source, R.id.ll_coupon_account, "field 'llCouponAccount'"), R.id.ll_coupon_account, "field 'llCouponAccount'");
    target.tvCouponUsePrerequisite = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_prerequisite, "field 'tvCouponUsePrerequisite'"), R.id.tv_coupon_use_prerequisite, "field 'tvCouponUsePrerequisite'");
    target.tvCouponUseTime = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_time, "field 'tvCouponUseTime'"), R.id.tv_coupon_use_time, "field 'tvCouponUseTime'");
    target.tvCouponUseNow = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_now, "field 'tvCouponUseNow'"), R.id.tv_coupon_use_now, "field 'tvCouponUseNow'");
    // llCouponUseNow is the area the adapter gives its use-now click handler, so it must exist in
    // the row layout.
    target.llCouponUseNow = finder.castView(finder.findRequiredView(source, R.id.ll_coupon_use_now, "field 'llCouponUseNow'"), R.id.ll_coupon_use_now, "field 'llCouponUseNow'");
    target.flCouponItem = finder.castView(finder.findRequiredView(source, R.id.fl_coupon_item, "field 'flCouponItem'"), R.id.fl_coupon_item, "field 'flCouponItem'");
    // bottomView is a plain View and needs no cast; the quoted text names the field in the
    // Finder's error for a missing or mistyped view.
    target.bottomView = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    return unbinder;
  }

  protected GoodsDetailViewHolderUnbinder<T> createUnbinder(T target) {
    return new GoodsDetailViewHolderUnbinder<T>(target);
  }

  protected static class GoodsDetailViewHolderUnbinder<T extends TelnoTixCouponGoodsDetailAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected GoodsDetailViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same 10 fields that bind assigns; keep the two lists in step whenever the holder
     * changes.
     */
    protected void clearFields(T target) {
      target.tvCouponTitle = null;
      target.tvCouponAccountUnit = null;
      target.tvCouponAccount = null;
      target.llCouponAccount = null;
      target.tvCouponUsePrerequisite = null;
      target.tvCouponUseTime = null;
      target.tvCouponUseNow = null;
      target.llCouponUseNow = null;
      target.flCouponItem = null;
      target.bottomView = null;
    }
  }
}
