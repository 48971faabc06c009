package com.ixdalio.library.timchat.model;

import com.tencent.TIMMessage;

/**
 * The chat message for an IM message, by its first element; null for kinds the chat does not show.
 */
public class MessageFactory {

    public static ChatMessage getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        // Only element 0 picks the kind, so a text message that starts with a face still becomes a
        // TextMessage.
        switch (message.getElement(0).getType()) {
            case Text:
            // Faces share TextMessage, which renders text and face elements together.
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
