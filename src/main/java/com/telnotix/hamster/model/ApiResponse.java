package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The "status" part of a shop API answer.
 */
public class ApiResponse {

    private int succeed;
    private int errorCode;
    private String errorDesc;

    public int getSucceed() {
        return succeed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * A missing status reads as a failure.
     */
    public static ApiResponse fromJson(JSONObject json) {
        // With a null json every field keeps its default: succeed 0, error code 0, description
        // null.
        ApiResponse status = new ApiResponse();
        if (json != null) {
            status.succeed = json.optInt("succeed");
            status.errorCode = json.optInt("error_code");
            status.errorDesc = json.optString("error_desc");
        }
        return status;
    }
}
