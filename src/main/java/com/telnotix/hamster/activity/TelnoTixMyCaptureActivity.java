package com.telnotix.hamster.activity;

/**
 * Scanning a code.
 */
public class TelnoTixMyCaptureActivity extends TelnoTixTargetActivity {
}
