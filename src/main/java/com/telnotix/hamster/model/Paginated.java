package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The "paginated" part of a list answer: items in this page, whether more follow.
 */
public class Paginated {

    private int count;
    private int more;

    public int getCount() {
        return count;
    }

    public int getMore() {
        return more;
    }

    /** A missing object reads as an empty last page. */
    public static Paginated fromJson(JSONObject json) {
        Paginated paginated = new Paginated();
        if (json != null) {
            // optInt gives 0 for missing or non-numeric values, so more stays 0 (no further page)
            // unless the answer sets it.
            paginated.count = json.optInt("count");
            paginated.more = json.optInt("more");
        }
        return paginated;
    }
}
