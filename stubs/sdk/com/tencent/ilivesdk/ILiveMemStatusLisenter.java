/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * Hears room members turning their camera on (event 3) or off (event 4).
 */
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventid, String[] updateList);
}
