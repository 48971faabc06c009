/*
 * Builds a vertical white container holding an optional title TextView and a rows LinearLayout,
 * which is wrapped in a HorizontalScrollView when horizontal. Subclasses fill rows either directly
 * or through showRows, which watches an adapter and rebuilds every row on each data change.
 * attachTo and detachFrom add or remove the container as a header of a TelnoTixXListView. A flag
 * guards both, so a repeated call does nothing.
 */
package com.telnotix.hamster.block;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixXListView;

/**
 * A block of the home page, shown as a header of the home list: an optional title over its rows.
 */
public abstract class HeaderBlock {

    protected final Activity activity;
    protected final LinearLayout view;
    protected final LinearLayout rows;
    /**
     * Stops attachTo from adding the same header view twice, and stops detachFrom from removing
     * one that was never added.
     */
    private boolean attached;
    private Adapter adapter;
    /**
     * Only one adapter is observed at a time, because showRows moves this observer from the old
     * adapter to the new one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refillRows();
        }
    };

    /** With a null title there is none; horizontal rows scroll sideways. */
    protected HeaderBlock(Activity activity, String title, boolean horizontal) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        // Paddings here and below are in pixels, while setTextSize(16) is in scaled pixels.
        view.setPadding(0, 0, 0, 16);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(16);
            titleView.setPadding(24, 16, 24, 8);
            view.addView(titleView);
        }
        rows = new LinearLayout(activity);
        rows.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (horizontal) {
            HorizontalScrollView scroll = new HorizontalScrollView(activity);
            scroll.addView(rows);
            view.addView(scroll);
        } else {
            view.addView(rows);
        }
    }

    public void attachTo(TelnoTixXListView list) {
        if (!attached) {
            list.addHeaderView(view);
            attached = true;
        }
    }

    public void detachFrom(TelnoTixXListView list) {
        if (attached) {
            list.removeHeaderView(view);
            attached = false;
        }
    }

    /** Shows one row per item of the adapter, again whenever its data changes. */
    protected void showRows(Adapter adapter) {
        // Without this step, changes in the old adapter would still fire the observer and rebuild
        // the rows from the new adapter's data.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Fills the rows at once, because the observer only fires on later changes.
        refillRows();
    }

    private void refillRows() {
        rows.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView means no view is reused, so a 10-item adapter builds 10
            // new rows on every change.
            View row = adapter.getView(i, null, rows);
            rows.addView(row);
        }
    }
}
