package com.telnotix.hamster.activity;

/**
 * Goods search (extra filter).
 */
public class TelnoTixSearchNewActivity extends TelnoTixTargetActivity {
}
