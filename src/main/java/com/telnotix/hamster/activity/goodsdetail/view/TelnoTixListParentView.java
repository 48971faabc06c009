/*
 * A LinearLayout that watches vertical drags over its child ListView and flips an isTop flag
 * between two states, telling a MoveMentListener about each flip. onInterceptTouchEvent records
 * the start Y on down. When a drag passes 10 pixels while the list's first visible row is at its
 * top edge, it sets one of two intercept flags and takes over the gesture. onTouchEvent then uses
 * that flag on the next move, toggles isTop and calls the listener.
 */
package com.telnotix.hamster.activity.goodsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnotix.util.AppLog;
import com.ecmoban.android.novochina.R;

public class TelnoTixListParentView extends LinearLayout {
    private Context mContext;
    private int scrollTop;
    private int oldt;
    ListView  specification_list;
    /**
     * Set by onInterceptTouchEvent when a downward drag should switch isTop off, and read on the
     * next move in onTouchEvent.
     */
    boolean downShouldIntercept = false;
    /**
     * The flag for an upward drag that switches isTop on; unlike downShouldIntercept, it starts as
     * true.
     */
    boolean upShouldIntercept = true;
    public float oldY;
    boolean isUp=false;
    /**
     * Only onTouchEvent changes this. A downward drag is intercepted only while it is true, and an
     * upward one only while it is false.
     */
    boolean isTop=false;
    MoveMentListener mListener;
    public interface MoveMentListener{
        void onTopStateChanged(boolean isTop);
    }


    public TelnoTixListParentView(Context context) {
        this(context,null);
    }

    public TelnoTixListParentView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public TelnoTixListParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mContext = context;
    }
    public void init(){
        // Must run after the children are inflated, and before any move gesture, because the
        // intercept code dereferences this list.
        specification_list= (ListView) findViewById(R.id.specification_list);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                //第一个事件到来，进行Y坐标记录
                oldY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                AppLog.logError("nowY "+nowY+"  oldY "+oldY);
                // The 10-pixel dead zone leaves small jitters to the list. With oldY 200, a move
                // to 215 gives 15 and takes this branch, while 195 gives -5 and takes neither
                // branch.
                if(nowY - oldY > 10){// 下拉，判断ListView顶部是否可见
                    isUp=false;

                    View firstVisItemView = specification_list.getChildAt(0);
                    // getChildAt(0) is the first visible row, not the first adapter item, so a top
                    // of 0 only means the visible rows start flush with the list's top.
                    if (firstVisItemView != null && firstVisItemView.getTop() == 0 && isTop) {
                        // 顶部，使得父控件拦截事件
                        downShouldIntercept=true;
                        return true;

                    }


                }else if(nowY - oldY < - 10){// 上滑，判断ListView顶部是否可见
                    isUp=true;
                    View firstVisItemView = specification_list.getChildAt(0);
                    if (firstVisItemView != null && firstVisItemView.getTop() == 0 && !isTop) {
                        // 顶部，使得父控件拦截事件
                        upShouldIntercept=true;
                        return true;

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing both flags on up or cancel keeps an unfinished gesture from toggling
                // isTop on the next touch.
                upShouldIntercept=false;
                //手指拿开之后重置状态
                downShouldIntercept=false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setMoveMentListener(MoveMentListener listener){
        mListener=listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                oldY=event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                float detY=event.getY() - oldY;
                AppLog.logInfo("ev.getY()  "+event.getY()+"   detY "+detY);
                // Each flag is cleared as soon as it fires, so one gesture flips isTop at most
                // once across its many move events.
                if(upShouldIntercept&&!isTop){
                    upShouldIntercept=false;
                    isTop=true;
                    // mListener is called with no null check, so setMoveMentListener must be
                    // called before the first flip.
                    mListener.onTopStateChanged(true);
                    return true;
                }else if(downShouldIntercept && isTop){
                    isTop=false;
                    mListener.onTopStateChanged(false);
                    downShouldIntercept=false;

                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                float detY2=event.getY() - oldY;
                AppLog.logInfo("ev.getY()  "+event.getY()+"   detY2 "+detY2);
                upShouldIntercept =false;
                downShouldIntercept=false;

        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollTop = t;
        this.oldt = oldt;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setDownShouldIntercept(boolean downShouldIntercept) {
        this.downShouldIntercept=downShouldIntercept;
    }

    public void setUpShouldIntercept(boolean upShouldIntercept) {
        this.upShouldIntercept =upShouldIntercept;
    }


    private boolean isCanPullDown() {

        View firstVisItemView = specification_list.getChildAt(0);

        if (firstVisItemView != null && firstVisItemView.getTop() == 0) {
            // 顶部
            return true;
        }
        return false;
    }

    private boolean isCanPullUp(){
        // True only when the last visible row's bottom equals the list's height.
        View lastVisItemView=specification_list.getChildAt(specification_list.getChildCount()-1);

        if(lastVisItemView != null && lastVisItemView.getBottom() == specification_list.getHeight()){
            // 底部
            return true;
        }
        return false;
    }

}
