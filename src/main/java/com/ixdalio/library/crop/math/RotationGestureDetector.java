/*
 * Measures how far a two-finger gesture turns between successive move events and reports it to a
 * listener. The first touch and each later pointer-down record pointer indices and reset the
 * angle. On each move while both indices are set, the angle is the change in direction of the line
 * from the first pointer to the second since the last move. The listener then reads that change
 * through getAngle. Lifting either finger clears its index, which stops reporting.
 */
package com.ixdalio.library.crop.math;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

/**
 * 用于处理 旋转手势 的控制类
 */
public class RotationGestureDetector {

    /**
     * Pointer indices are captured at the down events and used for every later move.
     */
    private int pointerIndex1;
    private int pointerIndex2;
    /**
     * Signed rotation in degrees since the previous move, within [-180, 180]; it is not a total
     * since the gesture began.
     */
    private float angle;

    private RotationListener listener;

    private float prevX1, prevY1, prevX2, prevY2;

    private boolean firstTouch;

    public interface RotationListener {
        boolean onRotation(RotationGestureDetector rotationDetector);
    }


    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
        this.pointerIndex1 = -1;
        this.pointerIndex2 = -1;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.prevX1 = event.getX();
                this.prevY1 = event.getY();
                this.pointerIndex1 = event.findPointerIndex(event.getPointerId(0));
                this.angle = 0;
                // The coordinates saved at the down events are only placeholders, because the
                // first move just sets the baseline and reports 0.
                this.firstTouch = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                this.prevX2 = event.getX();
                this.prevY2 = event.getY();
                this.pointerIndex2 = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                this.angle = 0;
                this.firstTouch = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.pointerIndex1 != -1 && this.pointerIndex2 != -1
                        && event.getPointerCount() > this.pointerIndex2) {
                    float x1 = event.getX(this.pointerIndex1);
                    float y1 = event.getY(this.pointerIndex1);
                    float x2 = event.getX(this.pointerIndex2);
                    float y2 = event.getY(this.pointerIndex2);

                    if (firstTouch) {
                        this.angle = 0;
                        firstTouch = false;
                    } else {
                        // Pointer 2's values are passed as the first pair, so each delta is the
                        // vector from pointer 1 to pointer 2.
                        this.angle = calculateAngle(this.prevX2, this.prevY2, this.prevX1, this.prevY1, x2, y2, x1, y1);
                    }

                    if (this.listener != null) {
                        // The listener's return value is ignored, and onTouchEvent returns true in
                        // every case.
                        this.listener.onRotation(this);
                    }

                    this.prevX2 = x2;
                    this.prevY2 = y2;
                    this.prevX1 = x1;
                    this.prevY1 = y1;
                }
                break;

            case MotionEvent.ACTION_UP:
                this.pointerIndex1 = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                this.pointerIndex2 = -1;
                break;
        }
        return true;
    }

    private float calculateAngle(float prevX1, float prevY1, float prevX2, float prevY2, float x1, float y1, float x2, float y2) {
        float deltaX = prevX1 - prevX2;
        float deltaY = prevY1 - prevY2;

        float deltaX1 = x1 - x2;
        float deltaY1 = y1 - y2;

        float angle1 = (float) Math.toDegrees((float) Math.atan2(deltaY, deltaX));
        float angle2 = (float) Math.toDegrees((float) Math.atan2(deltaY1, deltaX1));

        return updateAngle(angle1, angle2);
    }

    private float updateAngle(float angle1, float angle2) {
        // Wrapping keeps the result in [-180, 180], so crossing ±180° is not seen as a near-full
        // turn. For example, a direction of 170 that becomes -170 gives -340, which is corrected
        // to 20.
        this.angle = (angle2 % 360) - (angle1 % 360);

        if (this.angle < -180.f) this.angle += 360.0f;
        else if (this.angle > 180.f) this.angle -= 360.0f;

        return this.angle;
    }


    /**
     * A no-op base listener that returns false.
     */
    public static class SimpleRotationListener implements RotationListener {

        @Override
        public boolean onRotation(RotationGestureDetector rotationDetector) {
            return false;
        }

    }
}
