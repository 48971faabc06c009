/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * An operation's result.
 */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
