/*
 * Screen measurements: size of the default display in pixels, dp-to-pixel conversion using the
 * display density, and the status bar height from a platform dimension resource.
 */
package com.ixdalio.library.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 与屏幕相关的 工具类
 *
 */
@SuppressWarnings("unused")
public class DisplayUtils {

    /** 获取屏幕宽度 **/
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Each call fills a new DisplayMetrics from the default display of the window manager.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /** 获取屏幕高度 **/
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** dp转 px **/
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /** 状态栏高度 **/
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name in the "android" package, and 0 is returned when it
        // is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
