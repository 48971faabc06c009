/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * The signed-in user's profile, kept by the service.
 */
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    /**
     * Profiles live only in this process's memory and are lost when it exits, unlike the service's
     * stored profiles.
     */
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profile of an identifier, or null until its user sets one. */
    public static synchronized TIMUserProfile getProfile(String identifier) {
        return profiles.get(identifier);
    }

    public void setNickName(final String nickName, final TIMCallBack callback) {
        update(callback, nickName, null);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callback) {
        update(callback, null, faceUrl);
    }

    private void update(final TIMCallBack callback, final String nickName, final String faceUrl) {
        TIMConversation.post(new Runnable() {
            @Override
            public void run() {
                String identifier = TIMManager.getInstance().getLoginUser();
                if (identifier == null) {
                    callback.onError(6014, "not logged in");
                    return;
                }
                TIMUserProfile profile;
                synchronized (TIMFriendshipManager.class) {
                    if (!profiles.containsKey(identifier)) {
                        profiles.put(identifier, new TIMUserProfile(identifier));
                    }
                    profile = profiles.get(identifier);
                }
                if (nickName != null) {
                    profile.nickName = nickName;
                }
                if (faceUrl != null) {
                    profile.faceUrl = faceUrl;
                }
                callback.onSuccess();
            }
        });
    }
}
