/*
 * Parses one JSON object into whichever shape it carries: the business-type keys fill id, name and
 * belongType, and the mobile, email and company objects become FieldValue instances through
 * FieldValue.fromJson. Absent keys give "" for the texts and null for the three fields, so the
 * same parser reads both answers.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A merchant business type (id, name, belong_type) from user/business/type, or the registration
 * fields (mobile, email, company) from user/signup/regfield. end marks the chosen type.
 */
public class TelnoTix_MANAGEMENT {

    private String id;
    private String name;
    private String belongType;
    /**
     * Not parsed; false after fromJson until setEnd marks a choice.
     */
    private boolean end;
    private FieldValue mobile;
    private FieldValue email;
    private FieldValue company;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBelong_type() {
        return belongType;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public FieldValue getMobile() {
        return mobile;
    }

    public FieldValue getEmail() {
        return email;
    }

    public FieldValue getCompany() {
        return company;
    }

    public static TelnoTix_MANAGEMENT fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_MANAGEMENT management = new TelnoTix_MANAGEMENT();
        management.id = json.optString("id");
        management.name = json.optString("name");
        management.belongType = json.optString("belong_type");
        // optJSONObject gives null for a missing or non-object key, and FieldValue.fromJson then
        // returns null.
        management.mobile = FieldValue.fromJson(json.optJSONObject("mobile"));
        management.email = FieldValue.fromJson(json.optJSONObject("email"));
        management.company = FieldValue.fromJson(json.optJSONObject("company"));
        return management;
    }
}
