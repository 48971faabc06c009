package com.telnotix.util;

import android.content.Context;

import com.telnotix.hamster.model.PushMessage;
import com.telnotix.util.event.CollectChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * What opening a push message does: an unread message counts as read, and the unread badge is told
 * ("UPDATE_MESSAGE").
 */
public class MessageUtil {

    public static void handleClick(Context context, PushMessage message) {
        // Only a message with unread == 1 changes the count or posts the event.
        if (message.getUnread() == 1) {
            android.content.SharedPreferences prefs = context.getSharedPreferences("message", Context.MODE_PRIVATE);
            // Clamped at zero so the count never goes negative. commit writes synchronously,
            // before the event is posted.
            prefs.edit().putInt("unread", Math.max(0, prefs.getInt("unread", 0) - 1)).commit();
            EventBus.getDefault().post(new CollectChangeEvent("UPDATE_MESSAGE"));
        }
    }
}
