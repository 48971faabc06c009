package com.telnotix.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen that needs a signed-in member.
 */
public class LoginIntent extends Intent {

    /**
     * This behaves exactly like an explicit Intent to the target, and no extras are added.
     */
    public LoginIntent(Context context, Class<?> target) {
        super(context, target);
    }
}
