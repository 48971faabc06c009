package com.ixdalio.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row whose content slides left to show its buttons: let go past half of the buttons'
 * width and the menu stays open, else it closes.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface SlidingButtonListener {
        void onMenuOpen(android.view.View view);

        void onItemTouched(SlidingButtonView view);
    }

    private SlidingButtonListener listener;

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.listener = listener;
    }

    /** The width of what lies beyond the content: the buttons. */
    private int menuWidth() {
        // This expects one child row whose first child is the content and the rest its buttons.
        // For example, a 480-wide row with 360 of content gives 120.
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row.getWidth() - row.getChildAt(0).getWidth();
    }

    /** Every touch starts here, also when a clickable child takes it: the listener hears of it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onItemTouched(this);
        }
        // The event is not taken here, so the buttons and the content still receive their clicks.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 120-wide menu, letting go at 60 or more opens it. The check on width
                // keeps a row without buttons closed, since otherwise 0 >= 0 would pass.
                if (getScrollX() >= menuWidth() / 2 && menuWidth() > 0) {
                    smoothScrollTo(menuWidth(), 0);
                    if (listener != null) {
                        // This is told on every release that lands open, including when the menu
                        // was already open.
                        listener.onMenuOpen(this);
                    }
                } else {
                    closeMenu();
                }
                // Release is handled here without the scroll view's own, so no fling follows and
                // only this snap sets the position.
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }
}
