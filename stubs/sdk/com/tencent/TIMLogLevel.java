/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: the log levels.
 */
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
