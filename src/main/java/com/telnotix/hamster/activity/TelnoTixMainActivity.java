package com.telnotix.hamster.activity;

/**
 * The shop's tab screen (extra recreate).
 */
public class TelnoTixMainActivity extends TelnoTixTargetActivity {
}
