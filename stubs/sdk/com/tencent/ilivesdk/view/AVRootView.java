/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * Where the room's videos show: a plain view group with a sub-view per member shown.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AVRootView extends FrameLayout {

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final List<AVVideoView> views = new ArrayList<>();
    private onSubViewCreatedListener subCreatedListener;

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub; the real view turns its videos with the device.
     */
    public void setAutoOrientation(boolean auto) {
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    public AVVideoView getViewByIndex(int index) {
        return index < views.size() ? views.get(index) : null;
    }

    /** Shows a member's video: the first one fills the view, later ones are small. */
    public void render(String identifier) {
        for (AVVideoView view : views) {
            if (identifier.equals(view.getIdentifier())) {
                return;
            }
        }
        AVVideoView view = new AVVideoView(getContext());
        view.setIdentifier(identifier);
        int small = views.isEmpty() ? LayoutParams.MATCH_PARENT : getWidth() / 4;
        addView(view, new LayoutParams(small, views.isEmpty() ? LayoutParams.MATCH_PARENT : small * 4 / 3));
        views.add(view);
        if (subCreatedListener != null) {
            subCreatedListener.onSubViewCreated();
        }
    }

    public void swapVideoView(int first, int second) {
        String identifier = views.get(first).getIdentifier();
        views.get(first).setIdentifier(views.get(second).getIdentifier());
        views.get(second).setIdentifier(identifier);
    }
}
