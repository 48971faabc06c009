/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * One member's video in a root view: a plain view naming the member.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AVVideoView extends View {

    private String identifier;
    private boolean dragable;
    private int posLeft;

    public AVVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public String getIdentifier() {
        return identifier;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isDragable() {
        return dragable;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public int getPosLeft() {
        return posLeft;
    }

    public void setPosLeft(int posLeft) {
        this.posLeft = posLeft;
    }

    /** Moves the view to its position. */
    public void autoLayout() {
        setTranslationX(posLeft);
    }
}
