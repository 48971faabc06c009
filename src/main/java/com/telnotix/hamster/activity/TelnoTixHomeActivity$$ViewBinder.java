/*
 * Binds the four views the home activity needs to its fields, and can clear them again. bind looks
 * up each id in source through the Finder, casts the view to the field's type and assigns it; the
 * quoted text names the field in the error raised when a required view is missing. The returned
 * unbinder keeps the activity and sets the same four fields back to null when unbind is called,
 * which is allowed once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixMyGridView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.banner.TelnoTixBannerView;
import com.ecmoban.android.novochina.R;

public class TelnoTixHomeActivity$$ViewBinder<T extends TelnoTixHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.home_topview = finder.castView(finder.findRequiredView(source, R.id.home_topview, "field 'home_topview'"), R.id.home_topview, "field 'home_topview'");
    target.banner_layout_in = finder.castView(finder.findRequiredView(source, R.id.banner_layout_in, "field 'banner_layout_in'"), R.id.banner_layout_in, "field 'banner_layout_in'");
    // The field name and the view id differ here, so the message text names bannerViewPager, which
    // lets a failed lookup point at the right field.
    target.bannerViewPager = finder.castView(finder.findRequiredView(source, R.id.home_banner, "field 'bannerViewPager'"), R.id.home_banner, "field 'bannerViewPager'");
    target.home_gridview_online = finder.castView(finder.findRequiredView(source, R.id.home_gridview_online, "field 'home_gridview_online'"), R.id.home_gridview_online, "field 'home_gridview_online'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends TelnoTixHomeActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call ends here with an exception
      // instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.home_topview = null;
      target.banner_layout_in = null;
      target.bannerViewPager = null;
      target.home_gridview_online = null;
    }
  }
}
