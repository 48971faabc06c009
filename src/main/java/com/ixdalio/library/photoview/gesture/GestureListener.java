/*
 * Receives drag deltas, fling start points with velocities, and scale factors around a focus point
 * from a gesture handler.
 */
package com.ixdalio.library.photoview.gesture;

public interface GestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
                        float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);
}
