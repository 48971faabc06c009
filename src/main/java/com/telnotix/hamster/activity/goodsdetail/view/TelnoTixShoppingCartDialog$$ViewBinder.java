/*
 * Binds the shopping-cart dialog. bind takes the inflated layout as its source, finds the list and
 * the two text views by id, casts each one to its field type and assigns it to the dialog. It
 * returns an unbinder made before the lookups. The first unbind call on that unbinder nulls the
 * three fields; any later call throws.
 */
package com.telnotix.hamster.activity.goodsdetail.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

public class TelnoTixShoppingCartDialog$$ViewBinder<T extends TelnoTixShoppingCartDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup throws if the id is missing from the layout, and castView throws if the
    // view is not of the field's type, so a mismatched layout fails at bind time.
    view = finder.findRequiredView(source, R.id.shopping_cart_list, "field 'shopping_cart_list'");
    target.shopping_cart_list = finder.castView(view, R.id.shopping_cart_list, "field 'shopping_cart_list'");
    view = finder.findRequiredView(source, R.id.no_shopingCart, "field 'no_shopingCart'");
    target.no_shopingCart = finder.castView(view, R.id.no_shopingCart, "field 'no_shopingCart'");
    view = finder.findRequiredView(source, R.id.yes_shopingCart, "field 'yes_shopingCart'");
    target.yes_shopingCart = finder.castView(view, R.id.yes_shopingCart, "field 'yes_shopingCart'");
    return unbinder;
  }

  protected ViewBindingUnbinder<T> createUnbinder(T target) {
    return new ViewBindingUnbinder<>(target);
  }

  protected static class ViewBindingUnbinder<T extends TelnoTixShoppingCartDialog> implements Unbinder {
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
      target.shopping_cart_list = null;
      target.no_shopingCart = null;
      target.yes_shopingCart = null;
    }
  }
}
