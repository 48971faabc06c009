/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * One element of a message.
 */
package com.tencent;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
