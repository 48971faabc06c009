/*
 * Drives MNWebViewActivity pages under Robolectric and checks the DefaultHandler bridge methods by
 * sending the JSON messages a page script would. Each test opens a page through Pages, sends calls
 * with Pages.call or Pages.send, and reads answers from the last JavaScript the web view
 * evaluated, matched by callback id. Since only the last evaluated script is read, each answer has
 * to be checked before the next call that evaluates script. Pages.lastCallbackId is shared static
 * state, so tests that read a later answer copy it right after the call that started the exchange.
 */
package com.ixdalio.library.jsmodel;

import static com.ixdalio.library.jsmodel.Pages.answer;
import static com.ixdalio.library.jsmodel.Pages.call;
import static com.ixdalio.library.jsmodel.Pages.lastMessage;
import static com.ixdalio.library.jsmodel.Pages.open;
import static com.ixdalio.library.jsmodel.Pages.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ecmoban.android.novochina.Waits;
import com.ixdalio.library.PageUrls;
import com.ixdalio.library.jsmodel.plugins.SyncManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's web page host and its default bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void showsThePageWithItsParamsAndAnswersBridgeCalls() throws Exception {
        // The "data" extra holds the page description (relative url and title items) and the
        // "params" extra holds page parameters as a raw JSON string.
        MNWebViewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), MNWebViewActivity.class)
                .putExtra("data", "{\"url\":\"pages/my/my.html\",\"centerParam\":[{\"type\":0,\"param\":\"我的\"}]}")
                .putExtra("params", "{\"token\":\"t 1\"}"));
        // Expected url is base url + relative url + "?params=" + Uri.encode(params), so in
        // {"token":"t 1"} the braces, quotes, colon and the space are percent-escaped.
        assertEquals(PageUrls.baseUrl + "pages/my/my.html?params=" + Uri.encode("{\"token\":\"t 1\"}"),
                shadowOf(page.fragment.bridgeWebView).getLastLoadedUrl());
        // A centerParam item of type 0 shows its param as plain text in the title bar.
        assertTrue(Waits.texts(page.fragment.titleContainer).contains("我的"));

        // The setter evaluates no script answering its callback id, so call returns null; the
        // getter then reads back the same text, so the value is kept by the page between calls.
        assertNull(call(page, "setBottomBarText", new JSONObject().put("text", "还有问题")));
        JSONObject answer = call(page, "getBottomBarText", new JSONObject());
        // A successful answer carries error 0 and puts its payload under data.
        assertEquals(0, answer.getInt("error"));
        assertEquals("还有问题", answer.getJSONObject("data").getString("text"));
    }

    @Test
    public void answersBadMessagesWithTheirCodedErrors() throws Exception {
        // Each malformed message maps to a BridgeHandler code: a body with no method, an unknown
        // method, a call with no data key, and data lacking a key the method needs.
        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\"}", "");
        // send is used directly here so the body has a data key but no method key at all.
        assertEquals(BridgeHandler.MNWEB_ERROR_PARAM, send(page, "DefaultHandler", "{\"data\":{}}").getInt("error"));
        assertEquals(BridgeHandler.MNWEB_ERROR_METHOD_NOT_FOUND, call(page, "noSuchMethod", new JSONObject()).getInt("error"));
        // Passing null makes Pages.call leave the data key out entirely.
        assertEquals(BridgeHandler.MNWEB_ERROR_PARAM, call(page, "getBottomBarText", null).getInt("error"));
        // A call that lacks a key its method needs.
        assertEquals(BridgeHandler.MNWEB_ERROR_PARAM, call(page, "openWebViewController", new JSONObject()).getInt("error"));
    }

    @Test
    public void opensPagesThatTransferDataBackToTheOpener() throws Exception {
        // The opener's openWebViewController call is answered later, not at once, which is why
        // call returns null here.
        MNWebViewActivity opener = open("{\"url\":\"pages/my/my.html\"}", "");
        assertNull(call(opener, "openWebViewController", new JSONObject().put("url", PageUrls.healthInfoPage)
                .put("pageId", "health").put("params", "{\"id\":7}")));
        // Copied now because every later send overwrites the shared static.
        String callbackId = Pages.lastCallbackId;
        // pageId and params pass through to the started page as extras, with params kept as the
        // raw string.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals("health", intent.getStringExtra("pageId"));
        assertEquals("{\"id\":7}", intent.getStringExtra("params"));
        MNWebViewActivity opened = open(intent);
        assertTrue(shadowOf(opened.fragment.bridgeWebView).getLastLoadedUrl()
                .startsWith(PageUrls.baseUrl + PageUrls.healthInfoPage + "?params="));

        // transferData on the opened page reaches the opener through a local broadcast that is
        // delivered only when the main looper runs; the opener then answers its original
        // openWebViewController callback.
        assertNull(call(opened, "transferData", new JSONObject().put("params", new JSONObject().put("done", true))));
        ShadowLooper.idleMainLooper();
        JSONObject answer = answer(opener, callbackId);
        assertTrue(answer.getJSONObject("data").getJSONObject("params").getBoolean("done"));

        // A transfer whose payload is not JSON answers the opener with the parameter error.
        LocalBroadcastManager.getInstance(opener).sendBroadcast(
                new Intent(intent.getStringExtra("fromHandlerId")).putExtra("params", "done"));
        // The fromHandlerId extra is the broadcast action the opener listens on; "done" is not
        // JSON, so this drives the error branch, again after idling the looper.
        ShadowLooper.idleMainLooper();
        answer = answer(opener, callbackId);
        assertEquals(BridgeHandler.MNWEB_ERROR_PARAM, answer.getInt("error"));
        assertEquals("参数必须是字段类型数据！", answer.getString("errMsg"));

        // The tab page takes its url from data and gets a text field in its navigation bar.
        call(opener, "openTabWebViewController", new JSONObject().put("url", PageUrls.checkMedicineInfoPage).put("titleType", 1));
        intent = shadowOf(opener).getNextStartedActivity();
        assertFalse(intent.hasExtra("url"));
        // The tab page still loads the requested url although the started intent carries no url
        // extra.
        MNWebViewActivity tab = open(intent);
        assertTrue(shadowOf(tab.fragment.bridgeWebView).getLastLoadedUrl().startsWith(PageUrls.baseUrl + PageUrls.checkMedicineInfoPage));
        assertEquals(View.VISIBLE, tab.fragment.titleInput.getVisibility());
    }

    @Test
    public void updatesTheNavigationBarAndPullToRefresh() throws Exception {
        // isHideNavBar "1" hides the title container at first; a dataModel update that brings
        // centerParam shows it again.
        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\",\"isHideNavBar\":\"1\"}", "");
        assertEquals(View.GONE, page.fragment.titleContainer.getVisibility());
        call(page, "updateDataModel", new JSONObject().put("dataModel",
                new JSONObject("{\"centerParam\":[{\"type\":0,\"param\":\"处方\"}]}")));
        assertEquals(View.VISIBLE, page.fragment.titleContainer.getVisibility());
        // updateNavBar adds right items to the bar the update built; a back item appears on the
        // left without being set, giving the three texts in order.
        call(page, "updateNavBar", new JSONObject("{\"rightParam\":[{\"type\":0,\"param\":\"完成\"}]}"));
        assertEquals("[返回, 处方, 完成]", Waits.texts(page.fragment.titleContainer).toString());
        // A nav item click sends a navItemClick message with no callback id, so lastMessage is
        // read instead of answer, and its data is itself a JSON string naming the position.
        page.fragment.titleRightContainer.getChildAt(0).performClick();
        JSONObject click = lastMessage(page);
        assertEquals("navItemClick", click.getString("handlerName"));
        assertEquals("right", new JSONObject(click.getString("data")).getString("position"));

        // disableDrag and enableDrag toggle the refresh layout's enabled state.
        call(page, "disableDrag", new JSONObject());
        assertFalse(page.fragment.refreshLayout.isEnabled());
        call(page, "enableDrag", new JSONObject());
        assertTrue(page.fragment.refreshLayout.isEnabled());
        // refreshType 0 turns off pull-down on the web view while pull-up stays allowed.
        call(page, "refresh", new JSONObject().put("refreshType", 0));
        assertFalse(page.fragment.bridgeWebView.isCanPullDown());
        assertTrue(page.fragment.bridgeWebView.isCanPullUp());
        // result 0 puts the success text first among the refresh layout's texts.
        call(page, "refreshFinish", new JSONObject().put("result", 0));
        assertEquals("刷新成功", Waits.texts(page.fragment.refreshLayout).get(0));
        call(page, "reloadWebView", new JSONObject());
        // reloadWebView reloads the web view exactly once.
        assertEquals(1, shadowOf(page.fragment.bridgeWebView).getReloadInvocations());
    }

    @Test
    public void closesPagesByTheirIds() throws Exception {
        // Three pages get ids first, second and third; closeMoreViewController finishes each
        // listed page except the caller, while closeMorePageViewController finishes the caller
        // when its own id is listed.
        MNWebViewActivity first = open("{\"url\":\"pages/my/my.html\"}", "first");
        MNWebViewActivity second = open("{\"url\":\"pages/my/my.html\"}", "second");
        MNWebViewActivity third = open("{\"url\":\"pages/my/my.html\"}", "third");
        call(third, "closeMoreViewController", new JSONObject("{\"ids\":[\"first\",\"second\",\"third\"]}"));
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(third.isFinishing());
        call(third, "closeMorePageViewController", new JSONObject("{\"ids\":[\"third\"]}"));
        assertTrue(third.isFinishing());
        MNWebViewActivity fourth = open("{\"url\":\"pages/my/my.html\"}", "");
        // closeSelfViewController needs no ids and finishes the calling page.
        call(fourth, "closeSelfViewController", new JSONObject());
        assertTrue(fourth.isFinishing());
    }

    @Test
    public void opensModalsAndAddressesAndKeepsPushPages() throws Exception {
        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\"}", "");
        // popupModal starts a WebDialogActivity; whatever data closeModal gets comes back to the
        // opener as the answer to the popupModal callback.
        call(page, "popupModal", new JSONObject().put("url", PageUrls.prescriptionInfoPage));
        String callbackId = Pages.lastCallbackId;
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WebDialogActivity.class.getName(), intent.getComponent().getClassName());
        WebDialogActivity modal = Robolectric.buildActivity(WebDialogActivity.class, intent).setup().get();
        assertTrue(shadowOf(modal.fragment.bridgeWebView).getLastLoadedUrl().endsWith(PageUrls.prescriptionInfoPage));
        call(modal, "closeModal", new JSONObject().put("agreed", 1));
        assertTrue(modal.isFinishing());
        assertEquals(1, answer(page, callbackId).getJSONObject("data").getInt("agreed"));

        // openUrlInApp starts EmptyActivity, which shows the title and loads the url unchanged
        // into its own web view.
        call(page, "openUrlInApp", new JSONObject().put("title", "帮助").put("url", "https://help.example/"));
        intent = shadowOf(page).getNextStartedActivity();
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertTrue(Waits.texts(empty.getWindow().getDecorView()).contains("帮助"));
        assertEquals("https://help.example/", shadowOf((android.webkit.WebView) empty.findViewById(
                com.ixdalio.library.ResourceIds.id.empty_webview)).getLastLoadedUrl());

        // registerPushEvent adds the page fragment to the static DefaultHandler.pushEventFragments
        // and unRegisterPushEvent removes it; the set is static, so it is shared by all pages in
        // the process.
        call(page, "registerPushEvent", new JSONObject());
        assertTrue(DefaultHandler.pushEventFragments.contains(page.fragment));
        call(page, "unRegisterPushEvent", new JSONObject());
        assertFalse(DefaultHandler.pushEventFragments.contains(page.fragment));

        // On DefaultHandler, showProgressDialog shows its content as a toast, unlike the
        // MediaHandler method of the same name.
        call(page, "showProgressDialog", new JSONObject().put("content", "正在提交"));
        assertEquals("正在提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncManagerKeepsThePagesStorage() {
        MNWebViewActivity page = open("{\"url\":\"pages/my/my.html\"}", "");
        // SyncManager is the object registered as the "SyncManager" JavaScript interface; it
        // stores values in the DefaultHandler preferences file under LOCAL_STORAGE_KEY_PREFIX +
        // key.
        SyncManager sync = (SyncManager) shadowOf(page.fragment.bridgeWebView).getJavascriptInterface("SyncManager");
        sync.syncSetLocalStorage("SESSION_ID", "s-1");
        assertEquals("s-1", RuntimeEnvironment.getApplication().getSharedPreferences(DefaultHandler.PREFS_NAME,
                Context.MODE_PRIVATE).getString(DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID", null));
        assertEquals("s-1", sync.syncGetLocalStorage("SESSION_ID"));
        // A removed key and a key never set both read back as the empty string, not null.
        sync.syncRemoveLocalStorage("SESSION_ID");
        assertEquals("", sync.syncGetLocalStorage("SESSION_ID"));
        assertEquals("", sync.syncGetLocalStorage("never-set"));
    }
}
