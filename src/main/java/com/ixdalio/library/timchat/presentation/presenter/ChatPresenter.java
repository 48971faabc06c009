package com.ixdalio.library.timchat.presentation.presenter;

import com.ixdalio.library.timchat.presentation.event.ImEventHelper;
import com.ixdalio.library.timchat.presentation.viewfeatures.MessageListView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat with one peer: loads its history, sends messages, keeps the draft and read marks, and
 * hands the conversation's new messages to the view.
 */
public class ChatPresenter implements Observer {

    /**
     * Messages per history page.
     */
    private static final int PAGE_SIZE = 20;

    private final MessageListView view;
    private final TIMConversation conversation;

    public ChatPresenter(MessageListView view, String identify, TIMConversationType type) {
        this.view = view;
        // Fixed for the presenter's lifetime; update matches incoming messages against this exact
        // object.
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** Starts hearing new messages, loads the latest history and shows the saved draft once. */
    public void start() {
        // Observing starts before the history request, since that request answers later.
        ImEventHelper.getInstance().addObserver(this);
        loadMessages(null);
        TIMMessageDraft draft = conversation.getDraft();
        if (draft != null) {
            view.showDraft(draft);
            // Cleared once shown, so the draft lasts only until saveDraft stores it again.
            conversation.setDraft(null);
        }
    }

    public void stop() {
        // Must pair with start: the static helper holds its observers, and so this presenter and
        // its view.
        ImEventHelper.getInstance().deleteObserver(this);
    }

    /** The page of history before the given message (the latest page with null). */
    public void loadMessages(TIMMessage last) {
        // Errors are dropped, and the view then gets no page.
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.addMessages(messages);
            }
        });
    }

    /** Sends the message and shows it at once; a failure marks it. */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.updateMessageStatus(code, desc, message);
                // The view gets null here and on success, not the message; the message itself
                // reached it through onNewMessage below.
                view.addMessage(null);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                view.addMessage(null);
            }
        });
        // Runs right after handing the message over, before any callback, so it shows at once and
        // every observer hears of it.
        ImEventHelper.getInstance().onNewMessage(message);
    }

    /** Sends a message that is not kept, such as the typing notice. */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    /** Keeps the unsent input (null clears it). */
    public void saveDraft(TIMMessage message) {
        // A null message leaves this null, which clears the saved draft.
        TIMMessageDraft draft = null;
        if (message != null) {
            draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversation.setDraft(draft);
    }

    public void readMessages() {
        conversation.setReadMessage(null, null);
    }

    public void revokeMessage(TIMMessage message) {
        conversation.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                // Only a successful revoke refreshes the view.
                view.addMessage(null);
            }
        });
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) arg;
            // Compared by identity, not by peer: another TIMConversation object for the same peer
            // does not match.
            if (message.getConversation() == conversation) {
                view.addMessage(message);
            }
        }
    }
}
