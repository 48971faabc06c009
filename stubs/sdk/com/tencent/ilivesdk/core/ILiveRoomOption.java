/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * How a room is entered.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption<T> {

    public interface onExceptionListener {
        void onException(int errCode, int subCode, String errStr);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errStr);
    }

    String privateMapKey;
    onRoomDisconnectListener roomDisconnectListener;
    ILiveMemStatusLisenter memberStatusListener;
    boolean autoCamera;

    public ILiveRoomOption<T> privateMapKey(String key) {
        privateMapKey = key;
        return this;
    }

    public ILiveRoomOption<T> imsupport(boolean support) {
        return this;
    }

    public ILiveRoomOption<T> exceptionListener(onExceptionListener listener) {
        return this;
    }

    public ILiveRoomOption<T> roomDisconnectListener(onRoomDisconnectListener listener) {
        roomDisconnectListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String role) {
        return this;
    }

    public ILiveRoomOption<T> autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }

    /**
     * Ignored in this stub; the real SDK opens the microphone on entry when this is set.
     */
    public ILiveRoomOption<T> autoMic(boolean auto) {
        return this;
    }
}
