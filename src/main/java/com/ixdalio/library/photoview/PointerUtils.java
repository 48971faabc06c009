package com.ixdalio.library.photoview;

import android.view.MotionEvent;

public class PointerUtils {

    /** The index of the pointer an ACTION_POINTER_DOWN or ACTION_POINTER_UP action is about. */
    public static int getPointerIndex(int action) {
        // The index sits in the action's second byte, so action 0x0105 gives pointer 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
