package com.telnotix.util.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnotix.hamster.activity.TelnoTixWebViewActivity;
import com.telnotix.util.AppLog;

/**
 * Opens the links that banners, grid cells and ads carry.
 */
public class ActionRouter {

    /**
     * Built eagerly and stateless, so one shared instance serves all callers.
     */
    private static final ActionRouter instance = new ActionRouter();

    public static ActionRouter getInstance() {
        return instance;
    }

    /**
     * Web links open in the in-app web page; other links are only logged.
     */
    public void open(Context context, String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(context, TelnoTixWebViewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", url);
            // No FLAG_ACTIVITY_NEW_TASK is added, so callers must pass an activity context.
            context.startActivity(intent);
        } else {
            AppLog.logInfo("no route for " + url);
        }
    }
}
