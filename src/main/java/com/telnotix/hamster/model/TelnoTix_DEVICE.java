/*
 * Holds the device's udid, client and code strings in a process-wide instance reached through
 * getInstance. fromJson does not allocate a new object. It overwrites the fields of that shared
 * instance and returns it, so every holder of the instance sees the latest parsed values.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_DEVICE implements Serializable {

    private static TelnoTix_DEVICE instance = null;

    /**
     * Each construction replaces the static instance, so getInstance returns the most recently
     * created object.
     */
    public TelnoTix_DEVICE() {
        instance = this;
    }

    public static TelnoTix_DEVICE getInstance() {

        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TelnoTix_DEVICE.class) {
                if (instance == null) {
                    instance = new TelnoTix_DEVICE();
                }
            }

        }
        return instance;
    }

    private String udid;
    private String client;
    private String code;


    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static TelnoTix_DEVICE fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TelnoTix_DEVICE digital = getInstance();
        digital.udid = json.optString("udid");
        digital.client = json.optString("client");
        digital.code = json.optString("code");
        return digital;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("client", client);
        json.put("udid", udid);
        json.put("code", code);
        return json;
    }
}
