/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * The client of one identifier: sign-in, conversations and message listeners.
 * The app's client is getInstance(); getInstanceById gives the client of another identifier
 * in the same process (such as a test's peer).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();
    /** The service's signed-in clients, by identifier. */
    private static final Map<String, TIMManager> signedIn = new HashMap<>();
    private static final Map<String, TIMManager> others = new HashMap<>();

    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private String identifier;
    /** Whose conversations are kept: the last identifier signed in. */
    private String owner;
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    final List<TIMMessageListener> listeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public static synchronized TIMManager getInstanceById(String identifier) {
        if (!others.containsKey(identifier)) {
            others.put(identifier, new TIMManager());
        }
        return others.get(identifier);
    }

    static synchronized TIMManager signedIn(String identifier) {
        return signedIn.get(identifier);
    }

    public void setLogLevel(TIMLogLevel level) {
        // The level is only stored; nothing here writes logs.
        logLevel = level;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }

    /** Signs in with a non-empty identifier and signature. */
    public void login(final String identifier, final String userSig, final TIMCallBack callback) {
        TIMConversation.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty userSig is accepted; the real service verifies the signature
                // before signing in.
                if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                    callback.onError(70001, "identifier or userSig empty");
                    return;
                }
                synchronized (TIMManager.class) {
                    if (!identifier.equals(owner)) {
                        conversations.clear();
                        owner = identifier;
                    }
                    TIMManager.this.identifier = identifier;
                    signedIn.put(identifier, TIMManager.this);
                }
                callback.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        TIMConversation.post(new Runnable() {
            @Override
            public void run() {
                if (identifier == null) {
                    callback.onError(6014, "not logged in");
                    return;
                }
                synchronized (TIMManager.class) {
                    signedIn.remove(identifier);
                    identifier = null;
                }
                callback.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return identifier;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        if (!conversations.containsKey(key)) {
            conversations.put(key, new TIMConversation(this, type, peer));
        }
        return conversations.get(key);
    }

    /** Deletes a conversation with its messages. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    /** The conversations, in the order they began. */
    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
