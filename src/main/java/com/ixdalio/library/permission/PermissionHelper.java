/*
 * Checks and requests the permission to draw overlay windows. Below Android M the first matching
 * ROM check in RomUtils chooses a vendor helper class. Otherwise the default path calls the
 * platform Settings API by reflection. A request always goes through one shared, non-cancelable
 * dialog, and its only button runs an ActionCallback that opens the matching permission screen.
 * The static dialog field lets a new dialog replace one that is still showing.
 */
package com.ixdalio.library.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 悬浮窗权限帮助类,用于判断和请求悬浮窗权限
 */
@SuppressWarnings("unused")
public class PermissionHelper {
    /**
     * Dialog shown by showDialog until its button is pressed. It is dismissed before a new one is
     * built, so at most one stays on screen.
     */
    private static Dialog dialog;

    /**
     * 判断悬浮窗权限
     */
    public static boolean hasOverlayPermission(Context context) {
        // Below M the first ROM check that matches decides the answer. When no ROM matches, or on
        // M and later, the default check is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiui()) {
                return checkMiuiOverlay(context);
            } else if (RomUtils.isMeizu()) {
                return checkMeizuOverlay(context);
            } else if (RomUtils.isHuawei()) {
                return checkHuaweiOverlay(context);
            } else if (RomUtils.isQihoo()) {
                return checkQihooOverlay(context);
            } else if (RomUtils.isSony()) {
                return checkSonyOverlay(context);
            }
        }
        return checkDefaultOverlay(context);
    }

    private static boolean checkMiuiOverlay(Context context) {
        return MiuiPermission.hasPermission(context);
    }

    private static boolean checkMeizuOverlay(Context context) {
        return MeizuPermission.hasPermission(context);
    }

    private static boolean checkHuaweiOverlay(Context context) {
        return HuaweiPermission.hasPermission(context);
    }

    private static boolean checkQihooOverlay(Context context) {
        return QihooPermission.hasPermission(context);
    }

    private static boolean checkSonyOverlay(Context context) {
        return SonyPermission.hasPermission(context);
    }

    private static boolean checkDefaultOverlay(Context context) {
        // Meizu uses its own helper at every API level, including M and later.
        if (RomUtils.isMeizu()) {
            return checkMeizuOverlay(context);
        }
        // The result starts as true, so below M, and whenever the reflective call throws,
        // permission is reported as granted and the error is only logged.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Method canDrawOverlays = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                // canDrawOverlays is static, so it is invoked with a null receiver.
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e("PermissionUtils", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * 请求悬浮窗权限
     */
    public static void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiui()) {
                requestMiuiOverlay(context);
            } else if (RomUtils.isMeizu()) {
                requestMeizuOverlay(context);
            } else if (RomUtils.isHuawei()) {
                requestHuaweiOverlay(context);
            } else if (RomUtils.isQihoo()) {
                requestQihooOverlay(context);
            } else if (RomUtils.isSony()) {
                requestSonyOverlay(context);
            }
        }
        // This runs after any ROM-specific request. For a non-Meizu device below M it shows
        // nothing, so only the ROM dialog remains.
        requestDefaultOverlay(context);
    }

    private static void requestMiuiOverlay(final Context context) {
        // Wrapping applyPermission in a callback means the vendor screen opens only when the user
        // presses the dialog button.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                MiuiPermission.applyPermission(context);
            }
        };
        showDialog(context, callback);
    }

    private static void requestMeizuOverlay(final Context context) {
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                MeizuPermission.applyPermission(context);
            }
        };
        showDialog(context, callback);
    }

    private static void requestHuaweiOverlay(final Context context) {
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                HuaweiPermission.applyPermission(context);
            }
        };
        showDialog(context, callback);
    }

    private static void requestQihooOverlay(final Context context) {
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                QihooPermission.applyPermission(context);
            }
        };
        showDialog(context, callback);
    }

    private static void requestSonyOverlay(final Context context) {
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                SonyPermission.applyPermission(context);
            }
        };
        showDialog(context, callback);
    }

    private static void requestDefaultOverlay(final Context context) {
        if (RomUtils.isMeizu()) {
            requestMeizuOverlay(context);
        }
        else {
            // At M and later the system overlay settings screen is used. Below M, non-Meizu
            // devices get no dialog from this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActionCallback callback = new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            // openOverlaySettings throws checked reflection exceptions, which are
                            // logged here so the button press does not crash.
                            PermissionHelper.openOverlaySettings(context);
                        } catch (Exception e) {
                            Log.e("PermissionUtils", Log.getStackTraceString(e));
                        }
                    }
                };
                showDialog(context, callback);
            }
        }
    }

    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field permissionAction = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        // The action string is read by reflection from a static field, hence get(null). A missing
        // field raises NoSuchFieldException to the caller.
        String action = permissionAction.get(null).toString();
        Intent intent = new Intent(action);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a Context that is not an Activity,
        // which the platform otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: Uri opens the settings entry for this app in particular.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private static void showDialog(final Context context, ActionCallback actionCallback) {
        // Uses a fixed Chinese message saying the overlay permission is missing and asking the
        // user to turn it on and retry.
        showDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", actionCallback);
    }

    private static void showDialog(final Context context, String message, final ActionCallback actionCallback) {
        if (dialog != null && dialog.isShowing()) {
            // A dialog still showing is closed first, so a second request replaces it rather than
            // stacking on top.
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示")
                .setIcon(null)
                .setMessage(message)
                .setNegativeButton("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button closes the dialog, so it is no longer kept.
                        PermissionHelper.dialog = null;
                        actionCallback.onConfirm();
                    }
                });
        dialog = builder.create();
        // Turning off both outside touch and back cancel makes the button the only way out, which
        // is why the field is cleared only in its handler.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private interface ActionCallback {
        void onConfirm();
    }
}
