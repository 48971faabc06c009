/*
 * Geometry helpers for RectF bounds that are passed around as flat float arrays of x,y pairs.
 */
package com.ixdalio.library.crop.math;

import android.graphics.RectF;

/**
 * 用于处理 矩形 的数学类
 */
public class RectUtils {

    public static float[] getCornerPoints(RectF rect) {
        // Corners come clockwise from the top-left as x,y pairs: top-left, top-right,
        // bottom-right, bottom-left.
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    public static float[] getEdgeLengths(float[] cornerPoints) {
        // The first length comes from the first and second corners and the second from the second
        // and third, which gives width then height for arrays from getCornerPoints.
        return new float[]{
                (float) Math.sqrt(Math.pow(cornerPoints[0] - cornerPoints[2], 2) + Math.pow(cornerPoints[1] - cornerPoints[3], 2)),
                (float) Math.sqrt(Math.pow(cornerPoints[2] - cornerPoints[4], 2) + Math.pow(cornerPoints[3] - cornerPoints[5], 2))
        };
    }

    public static float[] getCenterPoint(RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }


    public static RectF getEnclosingRect(float[] pointsArray) {
        // Starting from inverted infinite bounds lets the first point set all four edges.
        RectF rectF = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int index = 1; index < pointsArray.length; index = index + 2) {
            float x = pointsArray[index - 1];
            float y = pointsArray[index];

            rectF.left = x < rectF.left ? x : rectF.left;
            rectF.top = y < rectF.top ? y : rectF.top;
            rectF.right = x > rectF.right ? x : rectF.right;
            rectF.bottom = y > rectF.bottom ? y : rectF.bottom;
        }
        // If the array holds no points, left and right stay at +∞ and −∞, and sort swaps them into
        // an unbounded rect.
        rectF.sort();

        return rectF;
    }
}
