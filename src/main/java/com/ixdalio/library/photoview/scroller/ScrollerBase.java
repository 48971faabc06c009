/*
 * Declares the fling, progress and position calls that a subclass maps onto a platform scroller,
 * so callers need not know which one runs.
 */
package com.ixdalio.library.photoview.scroller;

/**
 * A fling scroller, whichever platform scroller runs it.
 */
public abstract class ScrollerBase {

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
