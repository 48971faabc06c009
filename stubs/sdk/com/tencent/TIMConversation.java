/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * A conversation with one peer: its stored messages, draft and unread count.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMManager manager;
    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private long unread;

    TIMConversation(TIMManager manager, TIMConversationType type, String peer) {
        this.manager = manager;
        this.type = type;
        this.peer = peer;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message, then marks it sent and delivers it to the peer if the peer is signed in. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, true);
    }

    /** Delivers the message to the peer if signed in now, without storing it on either side. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, false);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback, final boolean store) {
        msg.conversation = this;
        msg.sender = manager.getLoginUser();
        msg.self = true;
        msg.status = TIMMessageStatus.Sending;
        if (store && !messages.contains(msg)) {
            messages.add(msg);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (msg.sender == null) {
                    msg.status = TIMMessageStatus.SendFail;
                    callback.onError(6014, "not logged in");
                    return;
                }
                msg.status = TIMMessageStatus.SendSucc;
                TIMManager receiver = TIMManager.signedIn(peer);
                // A peer who is not signed in never gets the message, even a stored one; the real
                // service keeps it and delivers it at the next sign-in.
                if (receiver != null) {
                    receiver.getConversation(type, msg.sender).receive(msg, store);
                }
                callback.onSuccess(msg);
            }
        });
    }

    private void receive(TIMMessage sent, boolean store) {
        TIMMessage copy = sent.copyFor(this);
        if (store) {
            messages.add(copy);
            unread++;
        }
        List<TIMMessage> received = new ArrayList<>();
        received.add(copy);
        for (TIMMessageListener listener : new ArrayList<>(manager.listeners)) {
            listener.onNewMessages(received);
        }
    }

    /** Up to count stored messages older than last (or the newest ones), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        final List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(messages.get(i));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(page);
            }
        });
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /** Marks the messages up to last (all of them with null) read. */
    public void setReadMessage(TIMMessage last, TIMCallBack callback) {
        // Ignores last and zeroes the whole count, where the real SDK marks read only the messages
        // up to last.
        unread = 0;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** The newest stored message, or null. */
    public TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Revokes one's own sent message here and in the peer's store. */
    public void revokeMessage(final TIMMessage msg, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!msg.isSelf() || msg.status != TIMMessageStatus.SendSucc) {
                    callback.onError(6223, "message cannot be revoked");
                    return;
                }
                msg.status = TIMMessageStatus.HasRevoked;
                TIMManager receiver = TIMManager.signedIn(peer);
                if (receiver != null) {
                    for (TIMMessage copy : receiver.getConversation(type, msg.sender).messages) {
                        if (copy.getMsgUniqueId() == msg.getMsgUniqueId()) {
                            copy.status = TIMMessageStatus.HasRevoked;
                        }
                    }
                }
                callback.onSuccess();
            }
        });
    }
}
