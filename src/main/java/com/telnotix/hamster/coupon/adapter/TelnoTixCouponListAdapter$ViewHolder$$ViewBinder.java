/*
 * Binds each field of the coupon row's view holder to the view with the matching resource id, and
 * later clears those fields. bind looks up every view through the Finder, casts it to the field's
 * type and stores it on the target. It then returns the unbinder from createUnbinder, which holds
 * the same target. Calling unbind on that unbinder nulls the same fields and drops the target, so
 * the holder no longer references the row's views.
 */
package com.telnotix.hamster.coupon.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

// Generated code from Butter Knife. Do not modify!
public class TelnoTixCouponListAdapter$ViewHolder$$ViewBinder<T extends TelnoTixCouponListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a row layout lacking any of these ids stops binding
   * with an error that names the field given in the description string.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any field is set, and it keeps the target so unbind can clear
    // exactly the fields assigned below.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    target.tvCouponTitle = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_title, "field 'tvCouponTitle'"), R.id.tv_coupon_title, "field 'tvCouponTitle'");
    target.tvCouponAccountUnit = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_account_unit, "field 'tvCouponAccountUnit'"), R.id.tv_coupon_account_unit, "field 'tvCouponAccountUnit'");
    target.tvCouponAccount = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_account, "field 'tvCouponAccount'"), R.id.tv_coupon_account, "field 'tvCouponAccount'");
    target.llCouponAccount = finder.castView(finder.findRequiredView(source, R.id.ll_coupon_account, "field 'llCouponAccount'"), R.id.ll_coupon_account, "field 'llCouponAccount'");
    target.tvCouponType = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_type, "field 'tvCouponType'"), R.id.tv_coupon_type, "field 'tvCouponType'");
    target.tvCouponTypeExplain = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_type_explain, "field 'tvCouponTypeExplain'"), R.id.tv_coupon_type_explain, "field 'tvCouponTypeExplain'");
    target.tvCouponUsePrerequisite = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_prerequisite, "field 'tvCouponUsePrerequisite'"), R.id.tv_coupon_use_prerequisite, "field 'tvCouponUsePrerequisite'");
    target.tvCouponEventName = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_event_name, "field 'tvCouponEventName'"), R.id.tv_coupon_event_name, "field 'tvCouponEventName'");
    target.tvCouponUseRange = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_range, "field 'tvCouponUseRange'"), R.id.tv_coupon_use_range, "field 'tvCouponUseRange'");
    target.tvCouponUseTime = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_time, "field 'tvCouponUseTime'"), R.id.tv_coupon_use_time, "field 'tvCouponUseTime'");
    target.tvCouponUseNow = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_use_now, "field 'tvCouponUseNow'"), R.id.tv_coupon_use_now, "field 'tvCouponUseNow'");
    target.llCouponUseNow = finder.castView(finder.findRequiredView(source, R.id.ll_coupon_use_now, "field 'llCouponUseNow'"), R.id.ll_coupon_use_now, "field 'llCouponUseNow'");
    target.flCouponItem = finder.castView(finder.findRequiredView(source, R.id.fl_coupon_item, "field 'flCouponItem'"), R.id.fl_coupon_item, "field 'flCouponItem'");
    // bottomView is declared as a plain View, so the found view is stored without a cast.
    target.bottomView = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass can return its own unbinder that clears extra fields via
   * unbindViews.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  /**
   * Owns the only reference to the bound holder until unbind runs. A null target marks it as
   * already used.
   */
  protected static class ViewBinderUnbinder<T extends TelnoTixCouponListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target becomes null after the first unbind, so a second call on the same unbinder
      // throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * This list has to match the fields assigned in bind. A field set there but left out here
     * stays referenced after unbind.
     */
    protected void unbindViews(T target) {
      target.tvCouponTitle = null;
      target.tvCouponAccountUnit = null;
      target.tvCouponAccount = null;
      target.llCouponAccount = null;
      target.tvCouponType = null;
      target.tvCouponTypeExplain = null;
      target.tvCouponUsePrerequisite = null;
      target.tvCouponEventName = null;
      target.tvCouponUseRange = null;
      target.tvCouponUseTime = null;
      target.tvCouponUseNow = null;
      target.llCouponUseNow = null;
      target.flCouponItem = null;
      target.bottomView = null;
    }
  }
}
