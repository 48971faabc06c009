/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README).
 * A group's cached details (there are no groups here).
 */
package com.tencent;

public class TIMGroupCacheInfo {
}
