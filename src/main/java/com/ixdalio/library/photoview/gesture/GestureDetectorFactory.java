/*
 * Chooses a gesture handler by the running SDK level and attaches the caller's listener before
 * returning it, so callers always get one GestureHandler that is ready to report gestures.
 */
package com.ixdalio.library.photoview.gesture;

import android.content.Context;
import android.os.Build;

/**
 * Creates the gesture handler that suits the running SDK version.
 */
public final class GestureDetectorFactory {

    public static GestureHandler create(Context context, GestureListener listener) {
        GestureHandler gestureHandler;
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Levels below ECLAIR get the single-touch detector, levels from ECLAIR up to but not
        // including FROYO get the multi-pointer one, and FROYO and later get
        // ScalingGestureDetector.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            gestureHandler = new TouchGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            gestureHandler = new MultiPointerGestureDetector(context);
        } else {
            gestureHandler = new ScalingGestureDetector(context);
        }
        gestureHandler.setListener(listener);
        return gestureHandler;
    }
}
