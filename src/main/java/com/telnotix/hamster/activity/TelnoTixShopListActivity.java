package com.telnotix.hamster.activity;

/**
 * A shop's page (extra sellerid or merchant_id).
 */
public class TelnoTixShopListActivity extends TelnoTixTargetActivity {
}
