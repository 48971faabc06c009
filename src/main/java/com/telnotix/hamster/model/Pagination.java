package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page a list request asks for, and its size.
 */
public class Pagination {

    private int page;
    private int count;

    public void setPage(int page) {
        this.page = page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Unset fields are sent as 0, and neither value is range-checked here.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("page", page).put("count", count);
    }
}
