/*
 * Fills the price rows with a goods' member-rank prices: each row shows the rank's name as its
 * label and that rank's price.
 */
package com.telnotix.hamster.activity.goodsdetail.adapter;

import android.content.Context;

import com.telnotix.hamster.model.TelnoTix_RANK_PRICES;

import java.util.ArrayList;

/**
 * The member ranks' prices of a goods.
 */
public class RankPriceAdapter extends PriceRowAdapter<TelnoTix_RANK_PRICES> {

    public RankPriceAdapter(Context context, ArrayList<TelnoTix_RANK_PRICES> items) {
        super(context, items);
    }

    @Override
    String label(TelnoTix_RANK_PRICES item) {
        return item.getRank_name();
    }

    @Override
    String price(TelnoTix_RANK_PRICES item) {
        return item.getPrice();
    }
}
