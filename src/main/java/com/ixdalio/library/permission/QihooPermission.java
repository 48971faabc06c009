/*
 * Reports the overlay permission by app ops and opens the vendor security app's entry screen,
 * which gets no package name, or app details when it cannot be resolved.
 */
package com.ixdalio.library.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The overlay permission on 360 OS.
 */
public class QihooPermission {

    public static boolean hasPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openSettings(context, new Intent().setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"));
    }
}
