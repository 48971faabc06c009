/*
 * Connects the price-ladder dialog to its layout. bind looks up the close icon, the list and the
 * confirm text by id in the inflated view, casts each one and writes it into the dialog's fields,
 * then returns an unbinder. The unbinder holds the dialog until unbind nulls the same three fields
 * and drops its reference, so a second unbind throws.
 */
package com.telnotix.hamster.activity.goodsdetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

public class TelnoTixPriceLadderGoodsDetailDialog$$ViewBinder<T extends TelnoTixPriceLadderGoodsDetailDialog> implements ViewBinder<T> {
  /**
   * Source is the inflated layout passed to ButterKnife.bind. Each id must exist in it and match
   * its field's type; otherwise the lookup or cast throws, and the description string names the
   * field in the error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_price_ladder_close, "field 'ivPriceLadderClose'");
    target.ivPriceLadderClose = finder.castView(view, R.id.iv_price_ladder_close, "field 'ivPriceLadderClose'");
    view = finder.findRequiredView(source, R.id.lv_price_ladder, "field 'lvPriceLadder'");
    target.lvPriceLadder = finder.castView(view, R.id.lv_price_ladder, "field 'lvPriceLadder'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass can return an unbinder that also clears its own extra fields.
   */
  protected ViewBindingUnbinder<T> createUnbinder(T target) {
    return new ViewBindingUnbinder<>(target);
  }

  protected static class ViewBindingUnbinder<T extends TelnoTixPriceLadderGoodsDetailDialog> implements Unbinder {
    private T target;

    protected ViewBindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.ivPriceLadderClose = null;
      target.lvPriceLadder = null;
      target.tvSure = null;
    }
  }
}
