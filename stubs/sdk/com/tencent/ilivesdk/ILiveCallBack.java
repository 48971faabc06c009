/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
