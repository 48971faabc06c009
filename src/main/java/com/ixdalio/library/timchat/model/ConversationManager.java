package com.ixdalio.library.timchat.model;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

/**
 * The signed-in user's one-to-one conversations.
 */
public class ConversationManager {

    private static final ConversationManager instance = new ConversationManager();

    public static ConversationManager getInstance() {
        return instance;
    }

    /** Whether a conversation with this peer has begun. */
    public boolean contains(String identify) {
        return getConversation(identify) != null;
    }

    /** The conversation with this peer, or null. */
    public Conversation getConversation(String identify) {
        // Scans the full list on every call and wraps the match in a new Conversation each time.
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            // Only one-to-one conversations match; a group whose id equals the peer is skipped.
            if (conversation.getType() == TIMConversationType.C2C && conversation.getPeer().equals(identify)) {
                return new Conversation(conversation);
            }
        }
        return null;
    }
}
