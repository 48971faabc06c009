/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 */
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
