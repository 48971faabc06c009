/*
 * Puts a two-column grid under the "手机专享" title and gives it a fresh MobileBuyAdapter on each
 * setData. The grid lays out the goods itself, so the block's showRows observer is not used.
 */
package com.telnotix.hamster.block;

import android.app.Activity;

import com.telnotix.component.view.TelnoTixMyGridView;
import com.telnotix.hamster.adapter.MobileBuyAdapter;
import com.telnotix.hamster.model.MobileBuyGoods;

import java.util.ArrayList;

/**
 * The home page's phone-only offers, two in a row.
 */
public class MobileBuyBlock extends HeaderBlock {

    private final TelnoTixMyGridView grid;

    public MobileBuyBlock(Activity activity) {
        super(activity, "手机专享", false);
        grid = new TelnoTixMyGridView(activity, null);
        grid.setNumColumns(2);
        rows.addView(grid);
    }

    public void setData(ArrayList<MobileBuyGoods> goods) {
        MobileBuyAdapter adapter = new MobileBuyAdapter(activity);
        adapter.setItems(goods);
        // A new adapter replaces the earlier goods entirely instead of adding to them.
        grid.setAdapter(adapter);
    }
}
