package com.ixdalio.library.widgets.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * The call's window over other apps: full screen, or small at the right edge and movable.
 */
public class FloatWindowManager {

    public static final String ACTION = "com.ixdalio.library.action.FLOAT_WINDOW";
    /**
     * There is one window for the whole app, and a new addView replaces whatever it showed.
     */
    private static final FloatWindowManager instance = new FloatWindowManager();

    private WindowManager windowManager;
    private View view;
    private WindowManager.LayoutParams params;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /** Shows the view full screen, with its top left at x, y. */
    @SuppressWarnings("deprecation")
    public void addView(Context context, View view, int x, int y) {
        // Removing the old view first means at most one overlay is ever attached.
        removeView();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        this.view = view;
        windowManager.addView(view, params);
    }

    public void updatePosition(int x, int y) {
        // Before addView or after removeView, this does nothing.
        if (view != null) {
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(view, params);
        }
    }

    /** Makes the window width by height (-1 fills the screen) at the top left. */
    public void setSize(int width, int height) {
        if (view != null) {
            params.width = width;
            params.height = height;
            // Resizing also moves the window back to the top-left corner.
            params.x = 0;
            params.y = 0;
            windowManager.updateViewLayout(view, params);
        }
    }

    /** Makes the window width by height at the right edge of a screen that wide. */
    public void resize(int width, int height, int screenWidth) {
        if (view != null) {
            params.width = width;
            params.height = height;
            // For example, a 300-wide window on a 1080-wide screen sits at x = 780, so its right
            // edge meets the screen's.
            params.x = screenWidth - width;
            params.y = 0;
            windowManager.updateViewLayout(view, params);
        }
    }

    public void removeView() {
        if (view != null) {
            windowManager.removeView(view);
            // Clearing the view makes a second removeView do nothing.
            view = null;
        }
    }
}
