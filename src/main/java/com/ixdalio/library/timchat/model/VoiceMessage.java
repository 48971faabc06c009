/*
 * Wraps the sound element of an IM message for the chat list. One constructor adopts a received
 * message and the other builds a new one from a recorded file and its length. Binding shows the
 * length in the holder's panel and plays the file on a tap.
 */
package com.ixdalio.library.timchat.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixdalio.library.timchat.adapters.ChatAdapter.ChatViewHolder;
import com.ixdalio.library.timchat.utils.AudioPlayer;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * A voice recording: its length in the bubble, played on a tap.
 */
public class VoiceMessage extends ChatMessage {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /** duration: seconds. */
    public VoiceMessage(long duration, String path) {
        // The new message holds a single sound element, which bindViewHolder later reads back as
        // element 0.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void bindViewHolder(ChatViewHolder holder, Context context) {
        // The reset runs before the hidden check, so a hidden holder is still reset.
        resetHolder(holder);
        if (isHidden(holder)) return;
        // Precondition: the first element must be a TIMSoundElem, which the second constructor
        // guarantees; any other element type makes this cast throw.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView length = new TextView(context);
        // For example, a duration of 5 shows the label followed by 5 and the mark.
        length.setText("[语音] " + elem.getDuration() + "\u2019");
        getPanel(holder).addView(length);
        getPanel(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the final elem, so a tap plays the path that was bound here.
                AudioPlayer.getInstance().playFile(elem.getPath());
            }
        });
        showPanel(holder);
    }

    @Override
    public String getSummary() {
        return getText() != null ? getText() : "[语音]";
    }
}
