/*
 * Reads a push message from JSON, keeping the date and time as the server's texts without parsing
 * them. Only the unread flag has a setter, so the object can be marked read in place.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A push message: when it came ("yyyy-MM-dd", "HH:mm"), what it says, the link it opens, and
 * whether it is unread (1).
 */
public class PushMessage {

    private String date;
    private String time;
    private String content;
    private String url;
    /**
     * 1 means unread; a missing key reads as 0, so a message without the flag counts as read.
     */
    private int unread;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public static PushMessage fromJson(JSONObject json) {
        // Null input gives null; absent text keys become "".
        if (json == null) return null;
        PushMessage message = new PushMessage();
        message.date = json.optString("date");
        message.time = json.optString("time");
        message.content = json.optString("content");
        message.url = json.optString("url");
        message.unread = json.optInt("unread");
        return message;
    }
}
