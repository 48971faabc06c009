/*
 * Adds a zero-height header and a hidden footer around the list's rows. onTouchEvent grows the
 * header during a downward drag from the top. On release past REFRESH_DISTANCE it sets refreshing
 * and calls onRefresh, leaving the header open until stopRefresh. Once setPullLoadEnable shows the
 * footer, the footer calls onLoadMore when tapped or, with auto load, when it becomes the last
 * visible item; loading blocks repeats until stopLoadMore. Both callbacks pass back the id given
 * with the listener, so one listener can serve several lists.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with pull-to-refresh (drag the top of the list down and let go) and load-more (tap the
 * footer, or, with auto load, scroll to it).
 */
public class TelnoTixXListView extends ListView {

    public interface TelnoTixXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /** How far, in pixels, the header must be pulled before letting go refreshes. */
    private static final int REFRESH_DISTANCE = 120;

    private final TextView header;
    private final TextView footer;
    private TelnoTixXListViewListener listener;
    /**
     * Passed back unchanged to onRefresh and onLoadMore.
     */
    private int listenerId;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoad;
    private boolean refreshing;
    private boolean loading;
    /**
     * Raw Y of the current press, or -1 when no press is in progress, so stray moves don't pull
     * the header.
     */
    private float downY = -1;
    private String refreshTime = "";

    public TelnoTixXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header stays invisible until pulled.
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable; as the list's first item it is what position 0 refers to below.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        resetFooter();
    }

    public void setXListViewListener(TelnoTixXListViewListener listener, int id) {
        this.listener = listener;
        this.listenerId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clears a pending load so the footer can start a new one.
        loading = false;
        footer.setVisibility(enable ? VISIBLE : GONE);
        resetFooter();
    }

    public void setPullLoadEnable(boolean enable, boolean autoLoad) {
        this.autoLoad = autoLoad;
        // autoLoad is set before delegating, so it already applies when the footer is shown.
        setPullLoadEnable(enable);
    }

    /** Notes the time of this refresh; the header shows it. */
    public void setRefreshTime() {
        // Formats the current hour and minute; once this is non-empty it replaces the pull prompt
        // in setHeaderHeight.
        refreshTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public void stopRefresh() {
        refreshing = false;
        // Collapsing also rewrites the header text.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        resetFooter();
    }

    /** Colours the pull-to-refresh header. */
    public void setHeaderColor(int color) {
        header.setBackgroundColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates measure the drag on screen, unaffected by the list's own scroll.
                float pulled = ev.getRawY() - downY;
                if (pullRefreshEnable && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0 && pulled > 0) {
                    // The header grows by half the finger's travel: a 300-pixel drag gives 150,
                    // which is past the 120 threshold, so the text asks the user to let go.
                    setHeaderHeight((int) pulled / 2);
                    header.setText(pulled / 2 > REFRESH_DISTANCE ? "松开刷新" : "下拉刷新");
                    // Consuming the move keeps the list from scrolling while the header is pulled.
                    return true;
                }
                break;
            // Up, cancel and any other action end the pull, so a cancelled gesture past the
            // threshold also refreshes.
            default:
                downY = -1;
                // While refreshing, the header keeps its height; otherwise a short pull collapses
                // it.
                if (!refreshing && header.getLayoutParams().height > REFRESH_DISTANCE) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh(listenerId);
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Once a header and footer are added, getAdapter returns their wrapping adapter, so count
        // - 1 is the footer's position. The load therefore starts when the footer is the last
        // visible item.
        if (autoLoad && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // Does nothing until load-more is enabled and a listener is set, and starts at most one
        // load at a time.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore(listenerId);
        }
    }

    private void resetFooter() {
        footer.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        // Rewrites the text on each resize; the move handler sets its own prompt afterwards.
        header.setText(refreshTime.isEmpty() ? "下拉刷新" : "最后更新：" + refreshTime);
        header.requestLayout();
    }
}
