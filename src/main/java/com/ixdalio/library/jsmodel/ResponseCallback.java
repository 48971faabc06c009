/*
 * Receives each reply to a page call as one string.
 */
package com.ixdalio.library.jsmodel;

/**
 * 回调callback，JS的参数handler,接收回调函数
 *
 */

public interface ResponseCallback {
    public void respond(String data);
}
