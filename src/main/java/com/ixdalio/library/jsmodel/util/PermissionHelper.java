/*
 * Sorts the given runtime permissions into granted and not granted and tells the callback once, on
 * the calling thread; it only checks and shows no system prompt.
 */
package com.ixdalio.library.jsmodel.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions: the callback hears that all are granted, or which are not.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onAllGranted();

        void onPermissionsDenied(String[] denied);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array leaves nothing denied, so it counts as all granted.
        if (denied.isEmpty()) {
            callback.onAllGranted();
        } else {
            // The denied names keep the order they were given in.
            callback.onPermissionsDenied(denied.toArray(new String[denied.size()]));
        }
    }
}
