package com.ixdalio.library.timchat.listener;

/**
 * What happens to a video call's room: entering and leaving it, losing the connection, and the
 * peer's camera going on or off.
 */
public interface RoomCallback {

    void onEnterRoom();

    /**
     * Both failure callbacks carry the failing module, an error code and its message.
     */
    void onEnterRoomFailed(String module, int errCode, String errMsg);

    void onQuitRoom();

    void onQuitRoomFailed(String module, int errCode, String errMsg);

    void onRoomDisconnected(int errCode, String errMsg);

    void onPeerCameraOn();

    void onPeerCameraOff();
}
