package com.telnotix.consts;

/**
 * Names of the app's screens, as menu entries (ActivityEntry) refer to them.
 */
public class TelnoTixClassName {

    /**
     * Declares no constants, so null is the only value of this type.
     */
    public enum ActivityName {
    }
}
