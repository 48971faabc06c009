/*
 * Connects the registration activity's view fields to the views of its inflated layout, and later
 * releases them. bind looks up each of seventeen ids in source through the Finder, casts each
 * match to the field's declared type and stores it on the target. It then returns an Unbinder that
 * keeps the target. Calling unbind on that Unbinder nulls the same seventeen fields and drops the
 * target, so bind must run first and unbind at most once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.component.view.TelnoTixTopView;
import com.ecmoban.android.novochina.R;

/**
 * Binder生成类
 */
public class TelnoTixFillintheInformationActivity$$ViewBinder<T extends TelnoTixFillintheInformationActivity> implements ViewBinder<T> {
    /**
     * Every lookup is required. A layout that lacks any of these ids stops binding at that id with
     * an error carrying the quoted field description, and fields assigned before it stay set.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Built before any lookup, but returned only after all seventeen succeed, so a failed bind
        // yields no Unbinder.
        TelnoTixFillintheInformationActivity$$ViewBinder.ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);

        // One untyped holder is reused for every lookup. castView then narrows it to the field's
        // type, for example EditText for fill_input_name, and the description string names the
        // field in any cast error.
        View view;
        // Find views

        view = (View) finder.findRequiredView(source, R.id.fill_input_name, "field 'fill_input_name'");
        target.fill_input_name = finder.castView(view, R.id.fill_input_name, "field 'fill_input_name'");


        view = (View) finder.findRequiredView(source, R.id.fill_input_mailbox, "field 'fill_input_mailbox'");
        target.fill_input_mailbox = finder.castView(view, R.id.fill_input_mailbox, "field 'fill_input_mailbox'");

        view = (View) finder.findRequiredView(source, R.id.fill_input_phone, "field 'fill_input_phone'");
        target.fill_input_phone = finder.castView(view, R.id.fill_input_phone, "field 'fill_input_phone'");

        view = (View) finder.findRequiredView(source, R.id.ll_management_type, "field 'll_management_type'");
        target.ll_management_type = finder.castView(view, R.id.ll_management_type, "field 'll_management_type'");

        view = (View) finder.findRequiredView(source, R.id.management_type, "field 'management_type'");
        target.management_type = finder.castView(view, R.id.management_type, "field 'management_type'");

        view = (View) finder.findRequiredView(source, R.id.ll_management_region, "field 'll_management_region'");
        target.ll_management_region = finder.castView(view, R.id.ll_management_region, "field 'll_management_region'");

        view = (View) finder.findRequiredView(source, R.id.management_region, "field 'management_region'");
        target.management_region = finder.castView(view, R.id.management_region, "field 'management_region'");


        view = (View) finder.findRequiredView(source, R.id.ll_management_prove, "field 'll_management_prove'");
        target.ll_management_prove = finder.castView(view, R.id.ll_management_prove, "field 'll_management_prove'");

        view = (View) finder.findRequiredView(source, R.id.management_prove, "field 'management_prove'");
        target.management_prove = finder.castView(view, R.id.management_prove, "field 'management_prove'");

        // The view under this id must be a TelnoTixTopView or a subclass of it, because the cast
        // targets that custom type.
        view = (View) finder.findRequiredView(source, R.id.fillinthe_topview, "field 'fillinthe_topview'");
        target.fillinthe_topview = finder.castView(view, R.id.fillinthe_topview, "field 'fillinthe_topview'");


        // fillt_next is bound as a TextView, and the activity attaches its submit click handler to
        // it.
        view = (View) finder.findRequiredView(source, R.id.fillt_next, "field 'fillt_next'");
        target.fillt_next = finder.castView(view, R.id.fillt_next, "field 'fillt_next'");

        view = (View) finder.findRequiredView(source, R.id.fill_imga_one, "field 'fill_imga_one'");
        target.fill_imga_one = finder.castView(view, R.id.fill_imga_one, "field 'fill_imga_one'");

        view = (View) finder.findRequiredView(source, R.id.fill_imga_two, "field 'fill_imga_two'");
        target.fill_imga_two = finder.castView(view, R.id.fill_imga_two, "field 'fill_imga_two'");

        view = (View) finder.findRequiredView(source, R.id.fill_imga_three, "field 'fill_imga_three'");
        target.fill_imga_three = finder.castView(view, R.id.fill_imga_three, "field 'fill_imga_three'");

        view = (View) finder.findRequiredView(source, R.id.fill_imga_lin, "field 'fill_imga_lin'");
        target.fill_imga_lin = finder.castView(view, R.id.fill_imga_lin, "field 'fill_imga_lin'");


        view = (View) finder.findRequiredView(source, R.id.fill_uses_name, "field 'fill_uses_name'");
        target.fill_uses_name = finder.castView(view, R.id.fill_uses_name, "field 'fill_uses_name'");

        view = (View) finder.findRequiredView(source, R.id.fill_posewd_mailbox, "field 'fill_posewd_mailbox'");
        target.fill_posewd_mailbox = finder.castView(view, R.id.fill_posewd_mailbox, "field 'fill_posewd_mailbox'");


        return viewBinderUnbinder;
    }

    /**
     * 根据自定义Target创建相应ViewBinderUnbinder
     *
     * @param target 目标对象
     * @return ViewBinderUnbinder
     */
    protected TelnoTixFillintheInformationActivity$$ViewBinder.ViewBinderUnbinder<T> createUnbinder(T target) {
        // Override point where a subclass binder can return its own ViewBinderUnbinder subclass,
        // for example one whose releaseViews also clears extra fields.
        return new TelnoTixFillintheInformationActivity$$ViewBinder.ViewBinderUnbinder<T>(target);
    }

    /**
     * 默认的Unbinder实现
     */
    protected static class ViewBinderUnbinder<T extends TelnoTixFillintheInformationActivity> implements Unbinder {
        /**
         * Holds the activity between bind and unbind. A null value here marks the bindings as
         * cleared.
         */
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);

            // Cleared after releaseViews so that the unbinder no longer keeps the activity
            // reachable.
            this.target = null;
        }

        /**
         * 根据自定义Target，释放引用
         */
        protected void releaseViews(T target) {
            // Nulls exactly the fields that bind assigned, in the same order, so the activity
            // holds no view references after unbind.
            target.fill_input_name = null;
            target.fill_input_mailbox = null;
            target.fill_input_phone = null;
            target.ll_management_type = null;
            target.management_type = null;
            target.ll_management_region = null;
            target.management_region = null;
            target.ll_management_prove = null;
            target.management_prove = null;
            target.fillinthe_topview = null;
            target.fillt_next = null;
            target.fill_imga_one = null;
            target.fill_imga_two = null;
            target.fill_imga_three = null;
            target.fill_imga_lin = null;
            target.fill_uses_name = null;
            target.fill_posewd_mailbox = null;

        }
    }
}
