/*
 * Fills the price rows with a goods' quantity tiers: each row shows the tier's amount as its label
 * and the price for that amount.
 */
package com.telnotix.hamster.activity.goodsdetail.adapter;

import android.content.Context;

import com.telnotix.hamster.model.TelnoTix_PRICE_LADDER;

import java.util.ArrayList;

/**
 * A goods' prices by quantity.
 */
public class PriceLadderAdapter extends PriceRowAdapter<TelnoTix_PRICE_LADDER> {

    public PriceLadderAdapter(Context context, ArrayList<TelnoTix_PRICE_LADDER> items) {
        super(context, items);
    }

    @Override
    String label(TelnoTix_PRICE_LADDER item) {
        return item.getAmount();
    }

    @Override
    String price(TelnoTix_PRICE_LADDER item) {
        return item.getPrice();
    }
}
