/*
 * Shows a system notification for incoming instant messages while the app is in the background.
 * When the single instance is built, it registers itself as an observer of ImEventHelper. update
 * passes each TIMMessage to showNotification, which filters the message. If the message passes, it
 * posts a notification that opens ChatActivity with the sender id and the text as JSON.
 * cancelNotification clears that notification.
 */
package com.ixdalio.library.timchat.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.ixdalio.library.AppContext;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.model.ChatMessage;
import com.ixdalio.library.timchat.model.CustomMessage;
import com.ixdalio.library.timchat.model.MessageFactory;
import com.ixdalio.library.timchat.presentation.event.ImEventHelper;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class ImUtils implements Observer {
    private static final String TAG = "e";

    private static ImUtils INSTANCE = new ImUtils();


    /**
     * Every notification uses the same id, so a new message replaces the previous one instead of
     * stacking. That same id is what cancelNotification clears.
     */
    private final int notificationId = 0x01;

    private static int notifyCounter = 0;

    public static ImUtils getInstance(){
        return INSTANCE;
    }

    /** After sign-in: new messages notify from now on. */
    public static void initAfterLogin() {
        // Loading the class builds INSTANCE, and its constructor registers the observer; this call
        // only makes sure that has happened.
        getInstance();
    }

    private ImUtils(){
        ImEventHelper.getInstance().addObserver(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification(final TIMMessage
                                              timMessage) {

        if (timMessage == null) {
            return;
        }
        // Notifies only when all of these hold: ForegroundTracker says the app is not in the
        // foreground, the conversation is a group or one-to-one chat, the message was not sent by
        // this user, and its receive option is not ReceiveNotNotify.
        if (!ForegroundTracker.getInstance().isForeground() &&
        (timMessage.getConversation().getType() == TIMConversationType.Group
            || timMessage.getConversation().getType() ==
                TIMConversationType.C2C)
        && !timMessage.isSelf()
        && timMessage.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            // 自定义消息不弹通知
            if (MessageFactory.getMessage(timMessage) instanceof CustomMessage) {
                return;
            }

            // The message is converted again after the custom-message check; a null result means
            // no notification is shown.
            ChatMessage message = MessageFactory.getMessage(timMessage);
            if (message == null) {
                return;
            }

            String senderName = message.getIdentify();
            String content = message.getContent();
            Log.d(TAG, "recv msg " + content);

            final String CHANNEL_ID = "1";

            final NotificationManager notificationManager =
                    (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // From API 26 the builder takes a channel id; older versions use the constructor
            // without one.
            if (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(AppContext.getContext(), CHANNEL_ID);
            } else {
                builder = new Notification.Builder(AppContext.getContext());
            }

            //设置通知意图
            Intent targetIntent = new Intent(AppContext.getContext(),
                    ChatActivity.class);
            // The extra is a JSON string such as {"identify":"u1","contentStr":"hi"}, stored under
            // the key paramsData.
            JSONObject contentStr = new JSONObject();
            try {
                contentStr.put("identify", senderName);
                contentStr.put("contentStr", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("---contentStr->", "senderStr:" + contentStr.toString());
            targetIntent.putExtra("paramsData", contentStr.toString());
            // If ChatActivity is already in the task, the activities above it are cleared and it
            // receives the intent instead of a new copy being created.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent whose extras
            // are overwritten by the latest message, matching the single notification id.
            PendingIntent contentIntent =
                    PendingIntent.getActivity(AppContext.getContext(), 0, targetIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle("新消息")
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setTicker(senderName + ":" + content)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(ResourceIds.drawable.icon_logo);

            Notification notification = builder.build();
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(notificationId, notification);
        }
    }

    public void cancelNotification() {
        NotificationManager notificationManager =
         (NotificationManager)
                AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears only the notification posted under notificationId.
        notificationManager.cancel(notificationId);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void update(Observable o, Object arg) {
        // Ignores events from other observables and arguments that are not messages.
        if (o instanceof ImEventHelper && arg instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) arg;
            if( msg != null ) {
                showNotification(msg);
            }
        }
    }
}
