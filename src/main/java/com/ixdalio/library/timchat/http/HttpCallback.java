/*
 * Receives either the data object of a successful request or an error message.
 */
package com.ixdalio.library.timchat.http;

import org.json.JSONObject;

public interface HttpCallback {
    void onSuccess(JSONObject data);

    void onError(String message);
}
