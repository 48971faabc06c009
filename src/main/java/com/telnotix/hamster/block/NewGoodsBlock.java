/*
 * Shows the goods from each setData as one sideways-scrolling strip of GoodsCollectAdapter views
 * under its title, and each call swaps in a new adapter through showRows.
 */
package com.telnotix.hamster.block;

import android.app.Activity;

import com.telnotix.hamster.adapter.GoodsCollectAdapter;
import com.telnotix.hamster.model.GoodsItem;

import java.util.ArrayList;

/**
 * The home page's "新品推荐" goods, in a sideways strip.
 */
public class NewGoodsBlock extends HeaderBlock {

    public NewGoodsBlock(Activity activity) {
        super(activity, "新品推荐", true);
    }

    public void setData(ArrayList<GoodsItem> goods) {
        showRows(new GoodsCollectAdapter(activity, goods));
    }
}
