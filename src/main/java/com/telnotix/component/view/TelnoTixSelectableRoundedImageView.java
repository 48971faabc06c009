/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * image shows only inside it. The corner radii start at zero, which gives square corners until
 * setCornerRadius is called.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image whose four corners can each be rounded.
 */
public class TelnoTixSelectableRoundedImageView extends ImageView {

    /**
     * Holds x and y radius pairs in the clockwise order addRoundRect expects: left top, right top,
     * right bottom, left bottom.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public TelnoTixSelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in pixels: left top, right top, left bottom, right bottom. */
    public void setCornerRadius(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        // The bottom corners are swapped relative to the parameter order to fit that clockwise
        // order.
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        // Redraws so the new clip takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
