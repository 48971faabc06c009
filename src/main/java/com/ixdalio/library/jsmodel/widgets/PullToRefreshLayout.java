/*
 * Wraps the web view in a vertical layout whose first child is a zero-height text header used as
 * the refresh indicator. A gesture is taken from the web view only once it has moved past the
 * threshold in an allowed direction while the page cannot scroll further that way. On release the
 * header opens and the listener is asked to refresh; refreshFinish shows the result and closes the
 * header half a second later.
 */
package com.ixdalio.library.jsmodel.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdalio.library.jsmodel.BridgeWebView;

/**
 * The page's pull to refresh: pulling the top of the page down (or, where allowed, its bottom up)
 * past a distance asks the listener to refresh; refreshFinish shows how it went.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    /**
     * Serves as both the pull threshold and the open header height, in raw pixels as MotionEvent
     * reports them.
     */
    private static final int DISTANCE = 120;

    private final TextView header;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BridgeWebView webView;
    private OnRefreshListener listener;
    private float downY = -1;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Must be called before the first drag, since both the intercept and the release use these.
     */
    public void setContent(BridgeWebView webView, OnRefreshListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    /** 0 refreshed; any other value failed. */
    public void refreshFinish(int result) {
        header.setText(result == 0 ? "刷新成功" : "刷新失败");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setHeaderHeight(0);
            }
        }, 500);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isEnabled() && downY >= 0) {
            float pulled = ev.getY() - downY;
            // For example, down at y 100 and a move to y 230 give a pull of 130, past 120, so a
            // page already at its top with pull-down allowed is intercepted.
            return pulled > DISTANCE && webView.isCanPullDown() && !webView.canScrollVertically(-1)
                    || -pulled > DISTANCE && webView.isCanPullUp() && !webView.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            // The direction comes from the sign alone at release, not from the threshold.
            boolean down = ev.getY() > downY;
            downY = -1;
            setHeaderHeight(DISTANCE);
            header.setText("正在刷新...");
            if (down) {
                listener.onPullDown();
            } else {
                listener.onPullUp();
            }
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
