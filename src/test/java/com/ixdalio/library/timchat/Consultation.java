package com.ixdalio.library.timchat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ecmoban.android.novochina.Waits;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.MNWebViewActivity;
import com.ixdalio.library.jsmodel.Pages;
import com.ixdalio.library.timchat.http.HttpClient;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * A consultation for tests: the stand-in server, the app signed in to the IM service as a page
 * signs in, and a peer signed in as another identifier of the same service, whose received
 * messages are kept.
 */
public final class Consultation {

    /**
     * Started as the object is built, so consultUrl is ready before the constructor body uses it.
     */
    public final StandInServer server = StandInServer.start();
    /** The page the app signed in from. */
    public final MNWebViewActivity page;
    public final String me;
    public final String peerId;
    public final TIMManager peer;
    /** What the peer received. */
    public final List<TIMMessage> received = new ArrayList<>();
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    /** sid: the app's server session; userType "1" patient, "2" doctor. */
    public Consultation(String sid, String userType, String me, String peerId) throws Exception {
        this.me = me;
        this.peerId = peerId;
        // A static field, so every later request in this JVM goes to this server until it is set
        // again.
        HttpClient.serverUrl = server.consultUrl();
        // commit writes synchronously, so the session id and userType are stored before the page
        // and the chat read them.
        RuntimeEnvironment.getApplication().getSharedPreferences(DefaultHandler.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID", sid)
                .putString(DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "userType", userType).commit();
        page = Pages.open("{\"url\":\"pages/my/my.html\"}", "");
        // Every identifier signs in with "sig-" followed by itself. The peer below follows the
        // same rule.
        Pages.call(page, "IMChatHandler", "login", new JSONObject().put("identifier", me).put("userSig", "sig-" + me)
                .put("userName", "我").put("userIcon", ""));
        // A separate instance by id, so the peer's sign-in does not replace the app's sign-in on
        // the default instance.
        peer = TIMManager.getInstanceById(peerId);
        peer.login(peerId, "sig-" + peerId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        peer.addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                received.addAll(msgs);
                return false;
            }
        });
        // Runs the queued sign-in work and callbacks before the consultation is used.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the chat with the peer as the app does, and waits for its consultation. */
    public ActivityController<ChatActivity> openChat() throws Exception {
        // The chat is started from the page as the app does. The activity is then built from the
        // recorded intent, because a started activity is not launched by itself.
        ChatActivity.start(page, new JSONObject().put("identify", peerId).toString());
        Intent intent = shadowOf(page).getNextStartedActivity();
        final ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(chat);
        // inquisitionId stays empty until the chat has loaded its consultation from the server.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !chat.get().inquisitionId.isEmpty();
            }
        });
        return chat;
    }

    /** The peer sends text (such as a card's JSON) to the app. */
    public TIMMessage peerSends(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        peerSends(message, false);
        return message;
    }

    public void peerSends(TIMMessage message, boolean online) {
        TIMValueCallBack<TIMMessage> ignore = new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        };
        if (online) {
            // Sends either an online-only message or a regular one, as the caller chooses.
            peer.getConversation(TIMConversationType.C2C, me).sendOnlineMessage(message, ignore);
        } else {
            peer.getConversation(TIMConversationType.C2C, me).sendMessage(message, ignore);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The text of the last message the peer received. */
    public String lastReceivedText() {
        // Reads the first element of the newest message; a non-text element is given by its type
        // name. Fails if nothing has been received.
        TIMElem elem = received.get(received.size() - 1).getElement(0);
        return elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : elem.getType().toString();
    }

    /** Closes the chats still open (their timers with them) and stops the server. */
    public void stop() {
        // Destroys only the chats not yet destroyed, so their timers stop before the server goes
        // away.
        for (ActivityController<ChatActivity> chat : chats) {
            if (!chat.get().isDestroyed()) {
                chat.pause().stop().destroy();
            }
        }
        server.stop();
    }
}
