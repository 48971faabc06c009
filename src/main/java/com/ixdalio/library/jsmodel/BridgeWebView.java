package com.ixdalio.library.jsmodel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's web view with the JS bridge. The page sends a message (Message: handlerName,
 * callbackId, data) through MNBridge.send(json); the named handler's answer goes back as a
 * message with responseId = callbackId, to WebViewJavascriptBridge._handleMessageFromNative.
 * Native calls a handler of the page with callHandler.
 */
public class BridgeWebView extends WebView {

    public static final String JS_INTERFACE = "MNBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private boolean canPullDown = true;
    private boolean canPullUp;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The page's script reaches JsReceiver as window.MNBridge. Only its @JavascriptInterface
        // methods are visible to the page.
        addJavascriptInterface(new JsReceiver(), JS_INTERFACE);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // One handler per name. Registering the same name again replaces the earlier handler.
        handlers.put(name, handler);
    }

    /** Calls a handler the page registered, with the data as its JSON text. */
    public void callHandler(String handlerName, String data) {
        Message message = new Message();
        message.setHandlerName(handlerName);
        message.setData(data);
        send(message);
    }

    void dispatch(String json) {
        // The page sends a single message object. Wrapping it in brackets lets the list parser
        // read it, and only the first message is used.
        final Message message = Message.parseList("[" + json + "]").get(0);
        BridgeHandler handler = handlers.get(message.getHandlerName());
        if (handler == null) {
            Log.e("BridgeWebView", "no handler " + message.getHandlerName());
            return;
        }
        handler.handler(message.getData(), new ResponseCallback() {
            @Override
            public void respond(String data) {
                // A message without a callbackId expects no answer, so nothing is sent back.
                if (message.getCallbackId() != null) {
                    Message response = new Message();
                    response.setResponseId(message.getCallbackId());
                    response.setResponseData(data);
                    send(response);
                }
            }
        });
    }

    private void send(Message message) {
        // JSONObject.quote makes the JSON text one JavaScript string literal, with quotes and line
        // breaks escaped. The page receives a string to parse, not an object.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toJson()) + ");", null);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public boolean isCanPullDown() {
        return canPullDown;
    }

    public boolean isCanPullUp() {
        return canPullUp;
    }

    /** What the page's script reaches as MNBridge. */
    class JsReceiver {
        @JavascriptInterface
        public void send(final String json) {
            // JavascriptInterface methods run on a WebView background thread. post moves dispatch
            // to the UI thread, where handlers and evaluateJavascript must run.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(json);
                }
            });
        }
    }
}
