package com.ixdalio.library;

import android.content.Context;

/**
 * The application context of the pharmacist library, set by the host application.
 */
public class AppContext {

    /**
     * Null until the host calls init. TelnoTixApplication passes itself, so no screen is held
     * here.
     */
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }
}
