/*
 * Drives the pages' native handlers through Pages.open and Pages.call and checks what each call
 * leaves behind. The sign-in tests send an IMChatHandler login or logout and idle the main looper
 * so the posted callbacks run. They then read the page's reply for the last callback id, the user
 * held by the IM manager and the video login manager, and the "userinfo" preferences. The
 * AppHandler tests read the next activity the page started, the views and dialogs it changed, and
 * whether open pages finish. The helpers login and opened each return what one call produced.
 */
package com.ixdalio.library.jsmodel;

import static com.ixdalio.library.jsmodel.Pages.call;
import static com.ixdalio.library.jsmodel.Pages.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixdalio.library.MNHomeActivity;
import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.ixdalio.library.timchat.ui.HistoryMsgActivity;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pages' sign-in (IMChatHandler) and navigation (AppHandler) calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHandlersTest {

    /**
     * Signs in from a fresh page and returns its JSON reply; a null userSig leaves that key out of
     * the data, which the handler answers as a parameter error with error -1.
     */
    private static JSONObject login(String identifier, String userSig) throws Exception {
        JSONObject data = new JSONObject().put("identifier", identifier).put("userName", "药师小王").put("userIcon", "https://img.example/w.png");
        if (userSig != null) {
            data.put("userSig", userSig);
        }
        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\"}", "");
        // Pages.lastCallbackId is read right after this call, so the reply returned belongs to
        // this login.
        call(page, "IMChatHandler", "login", data);
        // The login answers through posted callbacks, so the reply is not there until the main
        // looper has run them.
        ShadowLooper.idleMainLooper();
        return Pages.answer(page, Pages.lastCallbackId);
    }

    @Test
    public void signsInAndOutOfTheImAndVideoServices() throws Exception {
        // Error 0 means success, and the identifier must then be the signed-in user of both the IM
        // manager and the video login manager.
        assertEquals(0, login("pharmacist-1", "sig-1").getInt("error"));
        assertEquals("pharmacist-1", TIMManager.getInstance().getLoginUser());
        assertEquals("pharmacist-1", ILiveLoginManager.getInstance().getMyUserId());
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("药师小王", user.getString("selfName", null));
        assertEquals("https://img.example/w.png", user.getString("selfIcon", null));
        assertEquals("pharmacist-1", user.getString("userId", null));
        // The profile's nickname and face URL are only checked after two seconds of looper time
        // have run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("药师小王", TIMFriendshipManager.getProfile("pharmacist-1").getNickName());
        assertEquals("https://img.example/w.png", TIMFriendshipManager.getProfile("pharmacist-1").getFaceUrl());

        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\"}", "");
        call(page, "IMChatHandler", "logout", new JSONObject());
        ShadowLooper.idleMainLooper();
        assertEquals(0, Pages.answer(page, Pages.lastCallbackId).getInt("error"));
        assertNull(TIMManager.getInstance().getLoginUser());
        // A second logout, made with nobody signed in, is expected to answer 6014 rather than 0.
        call(page, "IMChatHandler", "logout", new JSONObject());
        ShadowLooper.idleMainLooper();
        assertEquals(6014, Pages.answer(page, Pages.lastCallbackId).getInt("error"));
    }

    @Test
    public void aRefusedOrIncompleteSignInAnswersItsError() throws Exception {
        // An empty identifier is refused, and the reply carries 70001 as both error and subError.
        JSONObject refused = login("", "sig-1");
        assertEquals(70001, refused.getInt("error"));
        assertEquals(70001, refused.getInt("subError"));
        JSONObject incomplete = login("pharmacist-2", null);
        assertEquals(-1, incomplete.getInt("error"));
        assertEquals("参数错误", incomplete.getString("errMsg"));
    }

    /**
     * Returns the intent the page started next, or null if the call started no activity.
     */
    private static Intent opened(MNWebViewActivity page, String method, JSONObject data) throws Exception {
        call(page, "AppHandler", method, data);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void opensTheAppsScreens() throws Exception {
        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\"}", "");
        assertEquals(MNHomeActivity.class.getName(), opened(page, "openViewController",
                new JSONObject().put("VCId", "indexViewController")).getComponent().getClassName());
        Intent chat = opened(page, "openViewController", new JSONObject().put("VCId", "chatViewController")
                .put("params", new JSONObject().put("identify", "d_2001")));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("d_2001", new JSONObject(chat.getStringExtra("paramsData")).getString("identify"));
        assertEquals(HistoryMsgActivity.class.getName(), opened(page, "openViewController",
                new JSONObject().put("VCId", "messageController")).getComponent().getClassName());
        // A VCId with no matching screen starts nothing.
        assertNull(opened(page, "openViewController", new JSONObject().put("VCId", "patientController")));
        assertEquals(MNHomeActivity.class.getName(), opened(page, "backToHomeViewController", new JSONObject())
                .getComponent().getClassName());

        // The index goes into the home activity's intent, and building that activity from it shows
        // the prescription page as its first fragment.
        Intent main = opened(page, "openMainController", new JSONObject().put("index", 1));
        MNHomeActivity home = Robolectric.buildActivity(MNHomeActivity.class, main).setup().get();
        Fragment shown = home.getSupportFragmentManager().getFragments().get(0);
        assertEquals(PageUrls.myPrescriptionPage, ((MNWebViewFragment) shown).url);
    }

    @Test
    public void controlsTheTitleTheLaunchImageTheLoadingDialogAndClosesAllPages() throws Exception {
        // Opened with titleType 1 so the fragment has the title input that setTitleInputContent
        // fills.
        MNWebViewActivity search = Pages.open(new Intent(RuntimeEnvironment.getApplication(), MNWebViewActivity.class)
                .putExtra("data", "{\"url\":\"" + PageUrls.loadingPage + "\"}").putExtra("titleType", 1));
        call(search, "AppHandler", "setTitleInputContent", new JSONObject().put("searchContent", "阿莫西林"));
        assertEquals("阿莫西林", search.fragment.titleInput.getText().toString());

        View mask = search.findViewById(ResourceIds.id.launch_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The mask is hidden only after a second of looper time, so it is still checked as GONE
        // after that wait.
        call(search, "AppHandler", "launchImgFadeOut", new JSONObject());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, mask.getVisibility());

        call(search, "AppHandler", "showLoading", new JSONObject().put("content", "正在加载"));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("正在加载", shadowOf(loading).getMessage().toString());
        call(search, "AppHandler", "closeLoading", new JSONObject());
        assertFalse(loading.isShowing());

        // A second page, opened on its own, must be finished as well by closeAllActivity sent from
        // the first.
        MNWebViewActivity other = open("{\"url\":\"pages/my/my.html\"}", "other");
        call(search, "AppHandler", "closeAllActivity", new JSONObject());
        assertTrue(search.isFinishing());
        assertTrue(other.isFinishing());
    }
}
