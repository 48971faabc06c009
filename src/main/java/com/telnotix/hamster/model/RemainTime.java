/*
 * Holds the days, hours, minutes and seconds left, read as texts from a remain_time JSON object
 * and never turned into numbers.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * Time left until a promotion ends, as two-digit texts.
 */
public class RemainTime {

    private String days;
    private String hours;
    private String minutes;
    private String seconds;

    public String getDays() {
        return days;
    }

    public String getHours() {
        return hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getSeconds() {
        return seconds;
    }

    public static RemainTime fromJson(JSONObject json) {
        // Null input gives null, which is what GoodsItem stores when remain_time is missing; each
        // absent part becomes "" rather than "00".
        if (json == null) return null;
        RemainTime time = new RemainTime();
        time.days = json.optString("days");
        time.hours = json.optString("hours");
        time.minutes = json.optString("minutes");
        time.seconds = json.optString("seconds");
        return time;
    }
}
