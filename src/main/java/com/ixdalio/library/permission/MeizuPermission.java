/*
 * Reports the overlay permission by app ops and opens the vendor security screen for this package,
 * falling back to app details when nothing handles that action.
 */
package com.ixdalio.library.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The overlay permission on Flyme.
 */
public class MeizuPermission {

    public static boolean hasPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openSettings(context, new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName()));
    }
}
