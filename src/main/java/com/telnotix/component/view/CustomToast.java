/*
 * Wraps a short-duration Toast built once in the constructor; setGravity must be called before
 * show to change where it appears.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with a message.
 */
public class CustomToast {

    private final Toast toast;

    public CustomToast(Context context, String message) {
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
