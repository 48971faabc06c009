/*
 * OverScroller-based scroller whose computeScrollOffset advances the wrapped OverScroller exactly
 * once, skipping the parent's extra step for a pending finish.
 */
package com.ixdalio.library.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends OverScrollerScroller {

    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
