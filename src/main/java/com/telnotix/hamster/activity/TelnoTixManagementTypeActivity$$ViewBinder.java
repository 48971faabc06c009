/*
 * Connects the management-type screen's three views to the activity's fields and clears them
 * again. bind looks up each view by id through the Finder, fails if a view is absent, casts it and
 * stores it on the target. The unbinder it returns keeps the target until unbind nulls those
 * fields, and a second unbind throws.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.novochina.R;

public class TelnoTixManagementTypeActivity$$ViewBinder<T extends com.telnotix.hamster.activity.TelnoTixManagementTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups, so it already holds the target when the first
    // field is assigned.
    ManagementTypeUnbinder<T> unbinder = createUnbinder(target);
    target.management_topview = finder.castView(finder.findRequiredView(source, R.id.management_topview, "field 'management_topview'"), R.id.management_topview, "field 'management_topview'");
    target.management_list = finder.castView(finder.findRequiredView(source, R.id.management_list, "field 'management_list'"), R.id.management_list, "field 'management_list'");
    target.management_next = finder.castView(finder.findRequiredView(source, R.id.management_next, "field 'management_next'"), R.id.management_next, "field 'management_next'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can supply its own unbinder, for example one that overrides
   * unbindViews.
   */
  protected ManagementTypeUnbinder<T> createUnbinder(T target) {
    return new ManagementTypeUnbinder<T>(target);
  }

  protected static class ManagementTypeUnbinder<T extends com.telnotix.hamster.activity.TelnoTixManagementTypeActivity> implements Unbinder {
    private T target;

    protected ManagementTypeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so repeating it is refused instead of being
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference is what makes a later call fail the check above.
      target = null;
    }

    protected void unbindViews(T target) {
      target.management_topview = null;
      target.management_list = null;
      target.management_next = null;
    }
  }
}
