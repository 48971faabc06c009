/*
 * Wires the rank-price dialog's views. bind finds the close icon, the price list and the confirm
 * text by id in the inflated source view, casts each one and stores it in the dialog's fields,
 * returning an unbinder created before the lookups. That unbinder keeps the dialog until unbind
 * clears the three fields and forgets the dialog.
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

public class TelnoTixRankPriceGoodsDetailDialog$$ViewBinder<T extends TelnoTixRankPriceGoodsDetailDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_rank_price_close, "field 'ivRankPriceClose'");
    target.ivRankPriceClose = finder.castView(view, R.id.iv_rank_price_close, "field 'ivRankPriceClose'");
    view = finder.findRequiredView(source, R.id.lv_rank_price, "field 'lvRankPrice'");
    target.lvRankPrice = finder.castView(view, R.id.lv_rank_price, "field 'lvRankPrice'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    return unbinder;
  }

  protected ViewBindingUnbinder<T> createUnbinder(T target) {
    return new ViewBindingUnbinder<>(target);
  }

  protected static class ViewBindingUnbinder<T extends TelnoTixRankPriceGoodsDetailDialog> implements Unbinder {
    private T target;

    protected ViewBindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws IllegalStateException
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls exactly the three fields that bind assigned, so the dialog no longer references the
     * bound views.
     */
    protected void clearViews(T target) {
      target.ivRankPriceClose = null;
      target.lvRankPrice = null;
      target.tvSure = null;
    }
  }
}
