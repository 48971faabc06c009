package com.ixdalio.library.timchat.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hands each new IM message, received or just sent, to the observers (the chat, the home screen,
 * the notifications) as the notification's argument.
 */
public class ImEventHelper extends Observable implements TIMMessageListener {

    private static final ImEventHelper instance = new ImEventHelper();

    public static ImEventHelper getInstance() {
        return instance;
    }

    /** Starts hearing the signed-in user's messages. */
    public static void register() {
        TIMManager.getInstance().addMessageListener(instance);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Observers get one TIMMessage per notification, never the list.
        for (TIMMessage message : msgs) {
            onNewMessage(message);
        }
        return false;
    }

    public void onNewMessage(TIMMessage message) {
        // Without setChanged, Observable.notifyObservers does nothing.
        setChanged();
        notifyObservers(message);
    }
}
