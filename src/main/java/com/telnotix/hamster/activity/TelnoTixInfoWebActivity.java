package com.telnotix.hamster.activity;

/**
 * An information article (extras id, title).
 */
public class TelnoTixInfoWebActivity extends TelnoTixTargetActivity {
}
