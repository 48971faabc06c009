/*
 * Contract for a consumer of touch events that reports gestures to a listener and says whether
 * scaling is in progress.
 */
package com.ixdalio.library.photoview.gesture;

import android.view.MotionEvent;

public interface GestureHandler {

    void setListener(GestureListener listener);

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();
}
