package com.ixdalio.library.timchat.presentation.log;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * Sets how much the IM SDK logs.
 */
public class TimLogConfig {

    /** level: the ordinal of a TIMLogLevel. */
    public static void init(Context context, int level) {
        // Level must lie between 0 and the last TIMLogLevel ordinal, or the array lookup throws.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[level]);
    }
}
