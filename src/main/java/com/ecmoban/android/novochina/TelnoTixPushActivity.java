package com.ecmoban.android.novochina;

import com.telnotix.hamster.activity.TelnoTixTargetActivity;

/**
 * The search page opened from the home page's search box.
 */
public class TelnoTixPushActivity extends TelnoTixTargetActivity {
}
