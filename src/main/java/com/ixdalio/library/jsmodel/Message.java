/*
 * Carries five optional text fields of one bridge message and converts between them and JSON.
 * toJson writes the fields as one JSON object string. parseList reads a JSON array of such objects
 * into Message instances. Each field is held as a plain String, so nested JSON travels as text.
 */
package com.ixdalio.library.jsmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于与JS通讯的Message
 */

public class Message {
    private String callbackId, responseId, responseData;
    //透传到js方的数据
    private String data;
    private String handlerName;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {

        // An unset field is left out of the output, because putting a null value removes the key;
        // toJson returns null only if a put throws.
        JSONObject js = new JSONObject();
        try {
            js.put("callbackId", getCallbackId());
            js.put("data", getData());
            js.put("handlerName", getHandlerName());
            js.put("responseData", getResponseData());
            js.put("responseId", getResponseId());
            return js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<Message> parseList(String jsonStr) {
        List<Message> list = new ArrayList<Message>();
        Message temp = null;
        JSONArray json;
        try {
            // If the array text is malformed, the result is an empty list. If one element fails,
            // the messages parsed before it are kept and the rest are dropped.
            json = new JSONArray(jsonStr);
            for (int i = 0; i < json.length(); i++) {
                temp = new Message();
                JSONObject jsonObject = json.getJSONObject(i);
                // A missing key gives null. getString turns non-string values into text, so a data
                // value of {"a":1} is stored as the string {"a":1}.
                temp.setHandlerName(jsonObject.has("handlerName") ? jsonObject.getString("handlerName") : null);
                temp.setCallbackId(jsonObject.has("callbackId") ? jsonObject.getString("callbackId") : null);
                temp.setResponseData(jsonObject.has("responseData") ? jsonObject.getString("responseData") : null);
                temp.setResponseId(jsonObject.has("responseId") ? jsonObject.getString("responseId") : null);
                temp.setData(jsonObject.has("data") ? jsonObject.getString("data") : null);
                list.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
