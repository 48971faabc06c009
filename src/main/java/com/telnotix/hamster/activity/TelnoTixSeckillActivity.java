package com.telnotix.hamster.activity;

/**
 * The flash sale's goods.
 */
public class TelnoTixSeckillActivity extends TelnoTixTargetActivity {
}
