/*
 * Hosts the tab fragment and switches it to the home tab when the screen receives a new intent
 * with "recreate" true or when an event with action ECJIAMAIN_MAIN is posted. It listens on the
 * default EventBus from onCreate to onDestroy.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.fragment.TelnoTixTabsFragment;
import com.telnotix.util.event.CollectChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * The shop's tab screen. Started with "recreate", or told "ECJIAMAIN_MAIN", it shows the home tab.
 */
public class TelnoTixMainActivity extends BaseActivity {

    TelnoTixTabsFragment tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        tabs = (TelnoTixTabsFragment) getSupportFragmentManager().findFragmentById(R.id.main_tabs);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("recreate", false)) {
            tabs.selectTab(TelnoTixTabsFragment.TAB_HOME);
        }
    }

    /**
     * EventBus finds this handler by its name onEvent and its parameter type.
     */
    public void onEvent(CollectChangeEvent event) {
        if ("ECJIAMAIN_MAIN".equals(event.getAction())) {
            tabs.selectTab(TelnoTixTabsFragment.TAB_HOME);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding and calling a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
