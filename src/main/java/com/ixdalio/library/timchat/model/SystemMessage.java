package com.ixdalio.library.timchat.model;

/**
 * A notice from the system: when it came and what it says.
 */
public class SystemMessage {

    private final String time;
    private final String content;

    /**
     * Both values are kept as given; time is display text, not a parsed timestamp.
     */
    public SystemMessage(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
