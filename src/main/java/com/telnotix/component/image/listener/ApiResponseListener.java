package com.telnotix.component.image.listener;

import com.telnotix.hamster.model.ApiResponse;

/**
 * Told of each answer of the shop API: the request path, the answer's JSON and its status.
 */
public interface ApiResponseListener {

    /**
     * status is parsed from json's "status" object, so listeners need not parse it again.
     */
    void onResponse(String url, String json, ApiResponse status);
}
