/*
 * Keeps one SellerListAdapter for the block's whole life. setData swaps the adapter's seller list,
 * shows or hides a text placed below the rows, and notifies the adapter so the rows are rebuilt
 * through the observer that showRows registered.
 */
package com.telnotix.hamster.block;

import android.app.Activity;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.adapter.SellerListAdapter;
import com.telnotix.hamster.model.CollectSeller;

import java.util.ArrayList;

/**
 * The home page's shop block: the shops, or "暂无店铺" when there are none.
 */
public class SellerListBlock extends HeaderBlock {

    private final SellerListAdapter adapter;
    private final TextView emptyText;

    public SellerListBlock(Activity activity) {
        super(activity, "推荐店铺", false);
        // The width is the shorter screen side less two margins; for example, 1080x1920 px with a
        // 16 px margin gives 1080 - 32 = 1048.
        int width = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels)
                - 2 * (int) activity.getResources().getDimension(R.dimen.eight_margin);
        adapter = new SellerListAdapter(activity, new ArrayList<CollectSeller>(), width);
        emptyText = new TextView(activity);
        emptyText.setText("暂无店铺");
        emptyText.setPadding(24, 24, 24, 24);
        // Added after the rows, so the text sits below them, and it stays visible until the first
        // setData with a non-null list.
        view.addView(emptyText);
        showRows(adapter);
    }

    public SellerListAdapter getAdapter() {
        return adapter;
    }

    /** Null shows the empty state. */
    public void setData(ArrayList<CollectSeller> sellers) {
        adapter.setSellerList(sellers == null ? new ArrayList<CollectSeller>() : sellers);
        // An empty but non-null list also hides the text, which leaves the block with neither rows
        // nor message.
        emptyText.setVisibility(sellers == null ? TextView.VISIBLE : TextView.GONE);
        adapter.notifyDataSetChanged();
    }
}
