package com.ixdalio.library.jsmodel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Library web pages for tests: MNWebViewActivity as started, and JS-bridge messages as a page's
 * script sends them through MNBridge.send.
 */
public final class Pages {

    /** The callback id of the last message sent. */
    public static String lastCallbackId;
    /**
     * Counts every send in this JVM, so each message gets a new callback id and an answer left
     * over from an earlier send never matches.
     */
    private static int calls;

    public static MNWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(MNWebViewActivity.class, intent).setup().get();
    }

    public static MNWebViewActivity open(String data, String pageId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MNWebViewActivity.class)
                .putExtra("data", data).putExtra("pageId", pageId));
    }

    /** Sends {method, data} to the named handler as the page would and returns the answer, or null. */
    public static JSONObject call(MNWebViewActivity page, String method, Object data) throws Exception {
        return call(page, "DefaultHandler", method, data);
    }

    public static JSONObject call(MNWebViewActivity page, String handlerName, String method, Object data) throws Exception {
        JSONObject message = new JSONObject().put("method", method);
        if (data != null) {
            message.put("data", data);
        }
        return send(page, handlerName, message.toString());
    }

    public static JSONObject send(MNWebViewActivity page, String handlerName, String data) throws Exception {
        // Ids run "cb_1", "cb_2", and so on. lastCallbackId lets a caller read an answer that only
        // arrives after a later idle.
        String callbackId = lastCallbackId = "cb_" + (++calls);
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("callbackId", callbackId)
                .put("data", data);
        BridgeWebView webView = page.fragment.bridgeWebView;
        ((BridgeWebView.JsReceiver) shadowOf(webView).getJavascriptInterface("MNBridge")).send(message.toString());
        // Runs the work the bridge posted to the main looper, so an answer given on that turn is
        // evaluated before it is read.
        ShadowLooper.idleMainLooper();
        return answer(page, callbackId);
    }

    /** The last message the page got from native, if it answers the given callback. */
    public static JSONObject answer(MNWebViewActivity page, String callbackId) throws Exception {
        JSONObject message = lastMessage(page);
        // Only a message whose responseId is this callback counts; anything else gives null.
        // responseData is itself a JSON string, so it is parsed a second time.
        return message != null && callbackId.equals(message.optString("responseId"))
                ? new JSONObject(message.getString("responseData")) : null;
    }

    public static JSONObject lastMessage(MNWebViewActivity page) throws Exception {
        String js = shadowOf(page.fragment.bridgeWebView).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        // The last evaluated script must be the bridge's call into the page.
        assertTrue(js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // The argument is a quoted JS string. Wrapping it in [ ] lets JSONArray unquote it, so
        // ("{\"a\":1}") gives {"a":1}.
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }
}
