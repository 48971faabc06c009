package com.ixdalio.library.timchat.model;

import com.tencent.TIMConversation;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * A one-to-one conversation as the lists show it: the peer's profile and name, the last message
 * and the unread count.
 */
public class Conversation {

    private final TIMConversation conversation;

    public Conversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * The peer's identifier, the same value ConversationManager compares when it looks a
     * conversation up.
     */
    public String getIdentify() {
        return conversation.getPeer();
    }

    /** The peer's profile, or null when the peer has not set one. */
    public TIMUserProfile getProfile() {
        return TIMFriendshipManager.getProfile(conversation.getPeer());
    }

    /** The peer's nickname, or the peer's identifier when it has none. */
    public String getName() {
        TIMUserProfile profile = getProfile();
        // An empty nickname counts as none, so the list never shows a blank name.
        return profile == null || profile.getNickName().isEmpty() ? conversation.getPeer() : profile.getNickName();
    }

    public String getLastMessage() {
        TIMMessage last = conversation.getLastMessage();
        // A missing or empty last message, or a kind MessageFactory does not handle, gives null
        // and so an empty summary.
        ChatMessage message = MessageFactory.getMessage(last);
        return message == null ? "" : message.getSummary();
    }

    public long getUnreadCount() {
        return conversation.getUnreadMessageNum();
    }
}
