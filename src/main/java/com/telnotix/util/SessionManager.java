package com.telnotix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnotix.hamster.model.TelnoTix_SESSION;

/**
 * The signed-in user, kept in the preference file "userInfo".
 */
public class SessionManager {

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Null while nobody is signed in.
     */
    public TelnoTix_SESSION getSession() {
        String uid = prefs.getString("uid", "");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return new TelnoTix_SESSION(uid, prefs.getString("area_id", ""));
    }

    public String getToken() {
        return prefs.getString("token", "");
    }
}
