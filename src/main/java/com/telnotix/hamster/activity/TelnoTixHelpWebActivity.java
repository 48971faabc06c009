package com.telnotix.hamster.activity;

/**
 * A help article (extras id, title).
 */
public class TelnoTixHelpWebActivity extends TelnoTixTargetActivity {
}
