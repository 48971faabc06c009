/*
 * Turns a single-pointer touch stream into drag and fling callbacks. DOWN records the start point
 * and obtains a VelocityTracker. MOVE reports deltas once the motion passes the touch slop, and UP
 * turns the tracked velocity into a fling; both CANCEL and UP recycle the tracker. Subclasses
 * change which pointer is read by overriding getEventX and getEventY. A listener must be set
 * before a drag or fling is reported; the factory sets it.
 */
package com.ixdalio.library.photoview.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector implements GestureHandler {

    protected GestureListener listener;

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Last reported position. Until a drag starts it stays at the DOWN point, so the slop test
     * measures total travel from there.
     */
    float lastX;
    float lastY;
    private VelocityTracker velocityTracker;
    private boolean isDragging;
    final float minFlingVelocity;
    final float touchSlop;

    public TouchGestureDetector(Context context) {
        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The action is compared unmasked, so pointer-down and pointer-up events match no case and
        // only return true.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                this.lastX = getEventX(event);
                this.lastY = getEventY(event);
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - this.lastX;
                final float dy = y - this.lastY;

                // Once set, dragging stays true until the next DOWN. Example: with a slop of 8, dx
                // 6 and dy 8 give a distance of 10, so the drag starts and the first onDrag
                // carries the full (6, 8).
                if (!this.isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    this.isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= this.touchSlop;
                }

                if (this.isDragging) {
                    listener.onDrag(dx, dy);

                    this.lastX = x;
                    this.lastY = y;

                    // Besides DOWN and UP, the tracker only sees moves made while dragging, so the
                    // velocity reflects the drag.
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.isDragging && this.velocityTracker != null) {
                    this.lastX = getEventX(event);
                    this.lastY = getEventY(event);

                    // Compute velocity in pixels per second
                    final VelocityTracker vt = this.velocityTracker;
                    vt.addMovement(event);
                    vt.computeCurrentVelocity(1000);
                    final float vX = vt.getXVelocity(), vY = vt.getYVelocity();

                    // If the velocity reaches the minimum fling velocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        // Velocities are negated before they are reported. With vX -1200, vY 300
                        // and a minimum of 50, the fling gets 1200 and -300, starting at the UP
                        // position.
                        listener.onFling(this.lastX, this.lastY, -vX,
                                -vY);
                    }
                }
                // Recycle Velocity Tracker
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }

        // Every event counts as consumed, including ones that no case handles.
        return true;
    }
}
