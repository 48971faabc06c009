/*
 * Reports the overlay permission by app ops and opens the vendor's permission editor for this
 * package, named in its extra, or app details where it is absent.
 */
package com.ixdalio.library.permission;

import android.content.Context;
import android.content.Intent;

/**
 * The overlay permission on MIUI.
 */
public class MiuiPermission {

    public static boolean hasPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        RomUtils.openSettings(context, new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName()));
    }
}
