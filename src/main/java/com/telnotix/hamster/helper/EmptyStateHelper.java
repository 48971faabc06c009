package com.telnotix.hamster.helper;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.telnotix.component.view.TelnoTixXListView;

import java.util.ArrayList;

/**
 * Shows "暂无数据" at the end of a list while it has no rows.
 */
public class EmptyStateHelper {

    private final TextView emptyView;
    private TelnoTixXListView listView;
    private boolean shown;

    public EmptyStateHelper(Activity activity) {
        emptyView = new TextView(activity);
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, 120, 0, 120);
    }

    public void setListView(TelnoTixXListView listView) {
        this.listView = listView;
    }

    /** A null or empty list shows the empty text; any other hides it. */
    public void checkEmpty(ArrayList list) {
        boolean empty = list == null || list.isEmpty();
        // shown tracks whether the footer is attached, so it is added at most once and removed
        // only when present. setListView must be called before the first check.
        if (empty && !shown) {
            // false keeps the empty text from being selectable.
            listView.addFooterView(emptyView, null, false);
        } else if (!empty && shown) {
            listView.removeFooterView(emptyView);
        }
        shown = empty;
    }
}
