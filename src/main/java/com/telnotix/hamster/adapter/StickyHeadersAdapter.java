package com.telnotix.hamster.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows come in sections: each row names its section (header id) and the
 * section's header view.
 */
public interface StickyHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Rows with the same header id share one section and its header.
     */
    long getHeaderId(int position);
}
