package com.telnotix.hamster.block;

import android.app.Activity;

import com.telnotix.hamster.adapter.GroupBuyAdapter;
import com.telnotix.hamster.model.GoodsItem;

import java.util.ArrayList;

/**
 * The home page's group-buy goods, with the time left for each.
 */
public class GroupBuyBlock extends HeaderBlock {

    public GroupBuyBlock(Activity activity) {
        // Titled and vertical, with one row per goods item of the adapter.
        super(activity, "团购", false);
    }

    public void setData(ArrayList<GoodsItem> goods) {
        showRows(new GroupBuyAdapter(activity, goods));
    }
}
