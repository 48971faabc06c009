/*
 * Wraps a chat message whose first element is a custom element holding a Type name as UTF-8 bytes.
 * One constructor decodes a received message and the other builds one to send, so the two must use
 * the same encoding. Binding hides both chat panels and the summary is empty.
 */
package com.ixdalio.library.timchat.model;

import android.content.Context;
import android.view.View;

import com.ixdalio.library.timchat.adapters.ChatAdapter.ChatViewHolder;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * A message of the app's own kind, not shown in the chat: TYPING tells that the peer is typing.
 * Its custom element holds the type's name.
 */
public class CustomMessage extends ChatMessage {

    public enum Type {
        TYPING, INVALID
    }

    private Type type = Type.INVALID;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        try {
            // A failed cast or a name that is no constant falls back to INVALID; valueOf is
            // case-sensitive, so "typing" gives INVALID.
            type = Type.valueOf(new String(((TIMCustomElem) message.getElement(0)).getData(), Charset.forName("UTF-8")));
        } catch (RuntimeException e) {
            type = Type.INVALID;
        }
    }

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // Writes the exact constant name, which the decoding constructor reads back.
        elem.setData(type.name().getBytes(Charset.forName("UTF-8")));
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    @Override
    public void bindViewHolder(ChatViewHolder holder, Context context) {
        resetHolder(holder);
        // Both panels are hidden so the message shows nothing in the list.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
    }

    @Override
    public String getSummary() {
        return "";
    }
}
