/*
 * Stand-in for the Tencent iLive SDK (com.tencent.imcore), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * A room member.
 */
package com.tencent.imcore;

public class MemberInfo {
}
