package com.ixdalio.library.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, and the overlay-permission steps the ROM helpers share.
 */
public class RomUtils {

    /**
     * These checks match the manufacturer only, ignoring case. The ROM version is never checked.
     */
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isQihoo() {
        return "360".equalsIgnoreCase(Build.MANUFACTURER) || "QiKU".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSony() {
        return "Sony".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the app may draw over other apps, by the app-ops check the ROMs use (op 24). */
    static boolean checkOverlayOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow is looked up by reflection and called with an int op code.
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Outside a binder call, getCallingUid gives the app's own uid.
            return (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any failure, such as a missing method or service, counts as allowed.
            return true;
        }
    }

    /** Opens the ROM's permission screen, or the app's settings where the ROM has none. */
    static void openSettings(Context context, Intent romIntent) {
        // NEW_TASK lets a context that is not an activity start the screen.
        romIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null means no activity on the device handles the ROM's intent.
        if (romIntent.resolveActivity(context.getPackageManager()) == null) {
            romIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(romIntent);
    }
}
