/*
 * A centred text view whose text and cancel flag follow the recording state: setCancel raises the
 * flag, showRecording and setNormal lower it, and isCancel reads it.
 */
package com.ixdalio.library.timchat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown while a voice message records: whether letting go sends it or cancels it.
 */
public class VoiceSendingView extends TextView {

    private boolean cancel;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showRecording() {
        cancel = false;
        setText("正在录音");
    }

    public void setNormal() {
        cancel = false;
        setText("正在录音\n手指上滑，取消发送");
    }

    public void setCancel() {
        cancel = true;
        setText("松开手指，取消发送");
    }

    public boolean isCancel() {
        return cancel;
    }

    public void release() {
        // Clears only the text; the cancel flag keeps its last value until another state is set.
        setText("");
    }
}
