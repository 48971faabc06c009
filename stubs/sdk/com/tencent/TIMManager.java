/*
 * Stand-in for the Tencent IM SDK (com.tencent), which cannot be had here: a small working
 * in-process IM service (see README). This part keeps the log level.
 */
package com.tencent;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }
}
