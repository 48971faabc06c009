/*
 * Wires the map screen's views into TelnoTixMapActivity's fields, attaches its click handlers, and
 * later undoes both. bind resolves each view by id through the Finder and casts the ones that are
 * stored as fields. The three clickable views are also kept on the unbinder, so unbindViews can
 * detach their listeners after the activity's fields are nulled. The unbinder allows one unbind
 * and throws on a second.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * Binds views and routes the back, my-location and start-guide clicks to TelnoTixMapActivity.onClick.
 * All views are required.
 */
public class TelnoTixMapActivity$$ViewBinder<T extends com.telnotix.hamster.activity.TelnoTixMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MapUnbinder<T> unbinder = createUnbinder(target);
    // The Tencent MapView is bound to a field only, with no click handler.
    target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
    View view;
    // The description names both the field and the method, and the Finder uses it in its error
    // when the view is missing.
    view = finder.findRequiredView(source, R.id.iv_back_mylocation, "field 'ivBackMylocation' and method 'onClick'");
    target.ivBackMylocation = finder.castView(view, R.id.iv_back_mylocation, "field 'ivBackMylocation'");
    // The view is saved on the unbinder as well, so its listener can still be removed after
    // target.ivBackMylocation is set to null.
    unbinder.mylocationButton = view;
    // A debouncing listener drops a click that follows another too closely, so one tap cannot
    // trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopAddress = finder.castView(finder.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress'"), R.id.tv_shop_address, "field 'tvShopAddress'");
    target.llBottomGuide = finder.castView(finder.findRequiredView(source, R.id.ll_bottom_guide, "field 'llBottomGuide'"), R.id.ll_bottom_guide, "field 'llBottomGuide'");
    // The back button is bound only for its click, with no field. The unbinder's reference is
    // therefore the only way to reach it later.
    view = finder.findRequiredView(source, R.id.fl_top_back, "method 'onClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_start_guide, "method 'onClick'");
    unbinder.startGuideButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected MapUnbinder<T> createUnbinder(T target) {
    return new MapUnbinder<T>(target);
  }

  protected static class MapUnbinder<T extends com.telnotix.hamster.activity.TelnoTixMapActivity> implements Unbinder {
    private T target;

    /**
     * mylocationButton, backButton and startGuideButton exist only so unbindViews can clear their
     * listeners.
     */
    View mylocationButton;

    View backButton;

    View startGuideButton;

    protected MapUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so repeating unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mMapView = null;
      // Uses the unbinder's saved reference because the target's field for this view is nulled on
      // the next line.
      mylocationButton.setOnClickListener(null);
      target.ivBackMylocation = null;
      target.tvShopName = null;
      target.tvShopAddress = null;
      target.llBottomGuide = null;
      backButton.setOnClickListener(null);
      startGuideButton.setOnClickListener(null);
    }
  }
}
