/*
 * Reports the overlay permission by app ops and opens the platform's overlay-permission settings
 * action, with no package URI, or app details if nothing handles it.
 */
package com.ixdalio.library.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The overlay permission on Sony.
 */
public class SonyPermission {

    public static boolean hasPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openSettings(context, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"));
    }
}
