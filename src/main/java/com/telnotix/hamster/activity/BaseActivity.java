package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.util.SessionManager;

/**
 * Base of the shop's screens. The set-up hooks do nothing here; a screen overrides the ones it
 * needs and calls them itself once its views are bound.
 */
public class BaseActivity extends FragmentActivity {

    protected TelnoTixTopView topView;
    protected Resources resources;
    protected Context context;
    protected SessionManager appSession;

    /**
     * These fields are set before a subclass's own onCreate continues, so a subclass must call
     * super first before it uses context, resources or appSession.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        appSession = new SessionManager(this);
    }

    public void initTopView() {
    }

    public void init() {
    }

    public void initTitleBar() {
    }

    public void initViews() {
    }

    public void setupTopView() {
    }

    /**
     * In pixels, for the current orientation.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
