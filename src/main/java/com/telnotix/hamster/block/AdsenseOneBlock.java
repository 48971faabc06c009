package com.telnotix.hamster.block;

import android.app.Activity;

import com.telnotix.hamster.adapter.AdsenseGroupAdapter;
import com.telnotix.hamster.model.TelnoTix_ADSENSE_GROUP;

import java.util.ArrayList;

/**
 * The home page's ad groups of the "complex adsense one" block.
 */
public class AdsenseOneBlock extends HeaderBlock {

    public AdsenseOneBlock(Activity activity) {
        // No title and vertical rows, so each ad group is one row.
        super(activity, null, false);
    }

    public void setData(ArrayList<TelnoTix_ADSENSE_GROUP> groups) {
        showRows(new AdsenseGroupAdapter(activity, groups));
    }
}
