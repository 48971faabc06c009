/*
 * Lays out the goods of each setData call in a single horizontally scrolling strip of
 * GoodsCollectAdapter views under its title, with showRows swapping in a new adapter every time.
 */
package com.telnotix.hamster.block;

import android.app.Activity;

import com.telnotix.hamster.adapter.GoodsCollectAdapter;
import com.telnotix.hamster.model.GoodsItem;

import java.util.ArrayList;

/**
 * The home page's "促销商品" goods, in a sideways strip.
 */
public class PromoteGoodsBlock extends HeaderBlock {

    public PromoteGoodsBlock(Activity activity) {
        super(activity, "促销商品", true);
    }

    public void setData(ArrayList<GoodsItem> goods) {
        showRows(new GoodsCollectAdapter(activity, goods));
    }
}
