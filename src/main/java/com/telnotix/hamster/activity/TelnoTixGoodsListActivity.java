package com.telnotix.hamster.activity;

/**
 * The goods of a category (extra category_id).
 */
public class TelnoTixGoodsListActivity extends TelnoTixTargetActivity {
}
