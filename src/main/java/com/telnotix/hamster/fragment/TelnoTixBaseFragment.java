package com.telnotix.hamster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.telnotix.util.SessionManager;

/**
 * Base of the shop's fragments: the host activity, the session and the resources, set on attach.
 */
public class TelnoTixBaseFragment extends Fragment {

    protected Activity hostActivity;
    protected SessionManager sessionManager;
    protected Resources resources;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host to be an Activity. These fields stay null until onAttach runs.
        hostActivity = (Activity) context;
        sessionManager = new SessionManager(context);
        resources = context.getResources();
    }
}
