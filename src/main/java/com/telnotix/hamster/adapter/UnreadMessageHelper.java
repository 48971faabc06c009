package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number of unread push messages, kept in the preference file "message".
 */
public class UnreadMessageHelper {

    private final SharedPreferences prefs;

    private UnreadMessageHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("message", Context.MODE_PRIVATE);
    }

    public static UnreadMessageHelper getInstance(Context context) {
        // Each call makes a new helper, but all of them read the same preference file.
        return new UnreadMessageHelper(context);
    }

    public int getUnreadCount() {
        // 0 until a count has been stored.
        return prefs.getInt("unread", 0);
    }
}
