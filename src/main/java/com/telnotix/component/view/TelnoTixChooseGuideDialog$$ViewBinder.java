/*
 * Binds a TelnoTixChooseGuideDialog to its inflated layout. bind looks up each required view by
 * id, stores it in the target's field, and gives each clickable view a debouncing listener that
 * forwards to the target's onClick. The returned ViewUnbinder keeps those clickable views so that
 * unbind can later remove their listeners and null the target's fields, and it may run only once.
 */
package com.telnotix.component.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.novochina.R;

public class TelnoTixChooseGuideDialog$$ViewBinder<T extends TelnoTixChooseGuideDialog> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// Created first so each clickable view can be recorded on it as soon as it is found.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails with this description if the id is absent from source, so every
		// id used here must exist in the dialog layout.
		view = finder.findRequiredView(source, R.id.tv_choose_tencentmap, "field 'tvChooseTencentmap' and method 'onClick'");
		target.tvChooseTencentmap = finder.castView(view, R.id.tv_choose_tencentmap, "field 'tvChooseTencentmap'");
		unbinder.tencentMapView = view;
		// The debouncing listener suppresses repeated clicks in quick succession, so a double tap
		// reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_choose_baidumap, "field 'tvChooseBaidumap' and method 'onClick'");
		target.tvChooseBaidumap = finder.castView(view, R.id.tv_choose_baidumap, "field 'tvChooseBaidumap'");
		unbinder.baiduMapView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_choose_amap, "field 'tvChooseAmap' and method 'onClick'");
		target.tvChooseAmap = finder.castView(view, R.id.tv_choose_amap, "field 'tvChooseAmap'");
		unbinder.amapView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The two divider lines are only stored and get no listener, so the unbinder does not need
		// to keep them.
		target.lineBaiduTop = finder.findRequiredView(source, R.id.line_baidu_top, "field 'lineBaiduTop'");
		target.lineBaiduBottom = finder.findRequiredView(source, R.id.line_baidu_bottom, "field 'lineBaiduBottom'");
		// The cancel view has no field on the target and is kept only on the unbinder, so its
		// listener can be cleared.
		view = finder.findRequiredView(source, R.id.tv_choose_guide_cancel, "method 'onClick'");
		unbinder.cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		return unbinder;
	}
	/**
	 * Protected so that a subclass can supply its own ViewUnbinder.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<>(target);
	}
	protected static class ViewUnbinder<T extends TelnoTixChooseGuideDialog> implements Unbinder
	{
		private T target;
		View tencentMapView;
		View baiduMapView;
		View amapView;
		View cancelView;
		protected ViewUnbinder(T target)
		{
			this.target = target;
		}
		@Override
		public final void unbind()
		{
			// A null target marks a completed unbind, so a second call fails instead of touching
			// cleared views.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);
			target = null;
		}
		/**
		 * Clears listeners through the views saved during bind, because the cancel view is not
		 * reachable from the target.
		 */
		protected void unbindViews(T target){
			tencentMapView.setOnClickListener(null);
			target.tvChooseTencentmap = null;
			baiduMapView.setOnClickListener(null);
			target.tvChooseBaidumap = null;
			amapView.setOnClickListener(null);
			target.tvChooseAmap = null;
			target.lineBaiduTop = null;
			target.lineBaiduBottom = null;
			cancelView.setOnClickListener(null);
		}
	}
}
