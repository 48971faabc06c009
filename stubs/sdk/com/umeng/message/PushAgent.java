/*
 * Stand-in for the Umeng push SDK, which cannot be had here: push statistics are not sent, so its
 * calls do nothing visible.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void onAppStart() {
    }
}
