/*
 * Binds and unbinds two views of the pharmacy-documents activity: the top bar and the document
 * list. bind looks up each view by id, fails if either is absent, and stores it in the activity's
 * fields. It then returns an unbinder that holds the activity until unbind clears those same
 * fields.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.novochina.R;

public class TelnoTixManagementPharmacyActivity$$ViewBinder<T extends TelnoTixManagementPharmacyActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, so a subclass that overrides createUnbinder
        // gets the unbinder returned even though the fields are filled afterwards.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.management_pharmacy_topview = finder.castView(finder.findRequiredView(source,
                R.id.management_pharmacy_topview, "field 'management_pharmacy_topview'"), R.id.management_pharmacy_topview, "field 'management_pharmacy_topview'");
        target.pharmacy_list = finder.castView(finder.findRequiredView(source, R.id.pharmacy_list, "field 'pharmacy_list'"), R.id.pharmacy_list, "field 'pharmacy_list'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Clears the bound views of the target activity.
     */
    protected static class ViewUnbinder<T extends TelnoTixManagementPharmacyActivity>
            implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws instead of silently doing nothing, because target is
            // nulled after the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Clears exactly the two fields that bind sets.
         */
        protected void clearViews(T target) {
            target.management_pharmacy_topview = null;
            target.pharmacy_list = null;
        }
    }
}
