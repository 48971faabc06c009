/*
 * Connects the views of one row in the disabled-coupon list to the fields of
 * TelnoTixCouponDisableListAdapter.ViewHolder, and later disconnects them. bind creates the
 * unbinder first, then finds each view by resource id in the source through the Finder, casts it
 * to the field's declared type, and returns that unbinder. The unbinder keeps the holder until
 * unbind is called, nulls the same fields bind set, and then refuses a second call.
 */
package com.telnotix.hamster.coupon.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

public class TelnoTixCouponDisableListAdapter$ViewHolder$$ViewBinder<T extends TelnoTixCouponDisableListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from the overridable createUnbinder, so a subclass can return one that
    // does extra clearing; if any lookup below fails, the exception leaves bind and this unbinder
    // is never returned.
    DisableViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // bottomView is declared as a plain View, so it needs no castView; every other field is cast
    // to its TextView, ImageView, LinearLayout or FrameLayout type, and the quoted text names the
    // field in the Finder's error when an id is missing or has the wrong type.
    target.bottomView = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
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
    target.ivCouponStatus = finder.castView(finder.findRequiredView(source, R.id.iv_coupon_status, "field 'ivCouponStatus'"), R.id.iv_coupon_status, "field 'ivCouponStatus'");
    target.flCouponItem = finder.castView(finder.findRequiredView(source, R.id.fl_coupon_item, "field 'flCouponItem'"), R.id.fl_coupon_item, "field 'flCouponItem'");
    return unbinder;
  }

  protected DisableViewHolderUnbinder<T> createUnbinder(T target) {
    return new DisableViewHolderUnbinder<T>(target);
  }

  protected static class DisableViewHolderUnbinder<T extends TelnoTixCouponDisableListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected DisableViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a second call fails here instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference releases the holder and marks this unbinder as spent.
      target = null;
    }

    /**
     * Clears the same 14 fields that bind assigns, so a view field added to the holder needs a
     * line here and a line in bind.
     */
    protected void clearFields(T target) {
      target.bottomView = null;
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
      target.ivCouponStatus = null;
      target.flCouponItem = null;
    }
  }
}
