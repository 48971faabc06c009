/*
 * Draws one dashed line from top to bottom at the horizontal centre on every draw, using a paint
 * set up once in the constructor.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical dashed line down the middle of the view.
 */
public class TelnoTixDashedLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TelnoTixDashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(2);
        // Dashes of 6 pixels alternate with gaps of 6, starting with a dash at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float division keeps odd widths centred: a width of 5 puts the line at x 2.5.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }
}
