package com.telnotix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnotix.hamster.model.TelnoTix_SESSION;
import com.telnotix.hamster.model.TelnoTix_SHOPINFO;

import org.json.JSONException;
import org.json.JSONObject;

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
        // A missing or empty uid means nobody is signed in.
        String uid = prefs.getString("uid", "");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return new TelnoTix_SESSION(uid, prefs.getString("area_id", ""));
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    /**
     * The signed-in merchant's shop; all empty while nobody is signed in.
     */
    public TelnoTix_SHOPINFO getShopInfo() {
        try {
            // The "{}" default gives an all-empty shop. save stores "" when there is no shop; that
            // fails to parse and takes the catch, giving the same empty shop.
            return TelnoTix_SHOPINFO.fromJson(new JSONObject(prefs.getString("shop_info", "{}")));
        } catch (JSONException e) {
            return TelnoTix_SHOPINFO.fromJson(new JSONObject());
        }
    }

    /**
     * Keeps the answer of a sign-in: {"token", "user": {"id"}, "shop_info": {...}}.
     */
    public void save(JSONObject data) throws JSONException {
        // getString and getJSONObject throw when token or user.id is missing. That happens before
        // commit, so nothing is stored. shop_info is optional.
        JSONObject shopInfo = data.optJSONObject("shop_info");
        prefs.edit().putString("token", data.getString("token"))
                .putString("uid", data.getJSONObject("user").getString("id"))
                .putString("shop_info", shopInfo == null ? "" : shopInfo.toString())
                .commit();
    }
}
