package com.ixdalio.library.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller extends OverScrollerScroller {

    public IcsScroller(Context context) {
        super(context);
    }

    /**
     * Always takes a single step and skips the parent's pendingFinish handling.
     */
    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
