/*
 * Extends the single-touch detector to follow one active pointer through multi-touch events.
 * Before each event reaches the base logic, onTouchEvent updates the active pointer id and
 * resolves its index, and the overridden coordinate getters read at that index. Drag and fling
 * deltas therefore track one finger as others come and go.
 */
package com.ixdalio.library.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.ixdalio.library.photoview.PointerUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends TouchGestureDetector {

    /**
     * Id of the finger being followed; it is INVALID_POINTER_ID after UP or CANCEL.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getEventX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerUtils.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.activePointerId) {
                    // Take two fingers where the followed one lifts at index 0: index 1 takes
                    // over. lastX and lastY are reset to that finger so the next move's delta does
                    // not jump between fingers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        // When no pointer is followed, pointer id 0 is looked up instead. If findPointerIndex
        // returns -1, the indexed reads in getEventX and getEventY throw and fall back to getX and
        // getY.
        this.activePointerIndex = event.findPointerIndex(this.activePointerId != MotionEvent.INVALID_POINTER_ID ? this.activePointerId : 0);
        return super.onTouchEvent(event);
    }

}
