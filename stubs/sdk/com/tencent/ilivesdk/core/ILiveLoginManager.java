/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * The identifier signed in to the video service.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {

    private static final ILiveLoginManager instance = new ILiveLoginManager();
    private String identifier;

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String identifier, String userSig, ILiveCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            ILiveRoomManager.answer(callback, null, 8006, "identifier or userSig empty");
            return;
        }
        this.identifier = identifier;
        ILiveRoomManager.answer(callback, identifier, 0, null);
    }

    public void iLiveLogout(ILiveCallBack callback) {
        identifier = null;
        if (callback != null) {
            ILiveRoomManager.answer(callback, 0, 0, null);
        }
    }

    public String getMyUserId() {
        return identifier;
    }
}
