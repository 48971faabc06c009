/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which cannot be had here.
 * How often and how precisely to locate.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    long interval = 10000L;
    /**
     * Kept but never read here, so every fix is reported the same at any level, while the real SDK
     * adds detail by level.
     */
    int requestLevel;
    boolean allowCache;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }
}
