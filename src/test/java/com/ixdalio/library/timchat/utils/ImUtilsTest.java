/*
 * Robolectric test checking that an incoming message raises a notification only while no activity
 * is in the foreground, that a typing message never raises one, and that the notification's tap
 * intent opens ChatActivity for the sending peer. ImUtils then cancels the notification.
 */
package com.ixdalio.library.timchat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixdalio.library.timchat.Consultation;
import com.ixdalio.library.timchat.model.CustomMessage;
import com.ixdalio.library.timchat.ui.ChatActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ImUtilsTest {

    private Consultation consultation;

    @After
    public void tearDown() {
        consultation.stop();
    }

    @Test
    public void notifiesNewMessagesOnlyInTheBackgroundAndTheTapOpensTheChat() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-notify", "n12001");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // A plain activity resumed by setup puts the app in the foreground, so the first message
        // raises no notification.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        consultation.peerSends("{\"type\":1,\"info\":\"在吗\"}");
        assertEquals(0, notifications.size());

        // Pausing the only activity puts the app in the background; idling 600 ms runs whatever
        // was posted in that time before the next message arrives.
        screen.pause();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The TYPING custom message, sent with the extra true flag, still adds no notification
        // while in the background.
        consultation.peerSends(new CustomMessage(CustomMessage.Type.TYPING).getMessage(), true);
        assertEquals(0, notifications.size());
        consultation.peerSends("{\"type\":1,\"info\":\"检查结果出来了\"}");
        assertEquals(1, notifications.size());
        // Notification id 1 is the one posted for this message, titled 新消息 with the message text
        // as its body.
        Notification notification = notifications.getNotification(1);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("检查结果出来了", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Auto-cancel means a tap on the notification dismisses it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The saved intent behind the content intent is started as ChatActivity, whose identify
        // field is the sender n12001.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, tap).setup();
        assertEquals("n12001", opened.get().identify);
        // The chat activity is taken down before the extra is read again, showing the tap intent's
        // paramsData still names n12001 afterwards.
        opened.pause().stop().destroy();
        assertEquals("n12001", new JSONObject(tap.getStringExtra("paramsData")).getString("identify"));

        // Cancelling through ImUtils leaves the shadow manager with no notifications.
        ImUtils.getInstance().cancelNotification();
        assertEquals(0, notifications.size());
    }
}
