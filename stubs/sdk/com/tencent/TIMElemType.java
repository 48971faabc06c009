/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 */
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Face, Image, Sound, File, Custom
}
