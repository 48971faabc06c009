/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * Where a message is.
 */
package com.tencent;

public class TIMMessageLocator {
}
