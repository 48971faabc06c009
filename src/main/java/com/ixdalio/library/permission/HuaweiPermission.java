/*
 * Reports whether this app may draw over other apps on this vendor's ROM, and opens the vendor's
 * screen for granting it, or app details where that screen is absent.
 */
package com.ixdalio.library.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The overlay permission on EMUI.
 */
public class HuaweiPermission {

    public static boolean hasPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openSettings(context, new Intent().setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
    }
}
