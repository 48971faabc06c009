/*
 * Reads one invitation reward record from JSON and shows its three texts only through toString.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A reward earned for an invited member.
 */
public class TelnoTix_REWARD implements Serializable {

    private String invitee;
    private String reward;
    private String time;

    public static TelnoTix_REWARD fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_REWARD record = new TelnoTix_REWARD();
        record.invitee = json.optString("invitee");
        record.reward = json.optString("reward");
        record.time = json.optString("time");
        return record;
    }

    @Override
    public String toString() {
        // Joins the three texts with single spaces: "a", "5" and "t" give "a 5 t"; missing fields
        // are "", leaving bare spaces.
        return invitee + " " + reward + " " + time;
    }
}
