/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * A message: its elements, sender, conversation and state.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private static long nextId = 1;

    private final List<TIMElem> elements = new ArrayList<>();
    private long uniqueId;
    private long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    String sender;
    boolean self = true;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            uniqueId = nextId++;
        }
    }

    /** The receiver's copy of a sent message. */
    TIMMessage copyFor(TIMConversation receiving) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.uniqueId = uniqueId;
        copy.timestamp = timestamp;
        copy.conversation = receiving;
        copy.sender = sender;
        copy.self = false;
        copy.status = TIMMessageStatus.SendSucc;
        return copy;
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * Fixed in this stub; the real SDK reports the group's receive option for this message.
     */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getCustomStr() {
        return "";
    }

    /** Deletes the message from its conversation's store. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        if (conversation != null) {
            conversation.messages.remove(this);
        }
        return true;
    }
}
