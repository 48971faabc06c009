/*
 * The host activity sets the public fields before the fragment is added. onCreateView reads them
 * to build the navigation bar, registers four bridge handlers (DefaultHandler, MediaHandler,
 * IMChatHandler, AppHandler) under their simple class names, and loads the page. Pull gestures and
 * navigation-bar taps become calls of the page's handlers pullDownRefresh, pullUpRefresh and
 * navItemClick. Lifecycle callbacks, activity results and permission results go to every handler
 * in registration order until onDestroyView clears the list.
 */
package com.ixdalio.library.jsmodel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.plugins.AppHandler;
import com.ixdalio.library.jsmodel.plugins.IMChatHandler;
import com.ixdalio.library.jsmodel.plugins.MediaHandler;
import com.ixdalio.library.jsmodel.plugins.SyncManager;
import com.ixdalio.library.jsmodel.widgets.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page of the library: the page PageUrls.baseUrl + url (with "params" as its query), its
 * navigation bar from dataJson, pull to refresh, a bottom input bar, and the JS bridge with the
 * handlers the page calls by their class names.
 */
public class MNWebViewFragment extends Fragment {

    /**
     * Relative to PageUrls.baseUrl, which is prepended when the page loads.
     */
    public String url;
    /**
     * 1 hides the navigation bar; any other value shows it.
     */
    public int isHideNavBar;
    /**
     * Holds the arrays leftParam, centerParam and rightParam. updateNavItem merges new values into
     * it.
     */
    public JSONObject dataJson;
    /** The JSON text handed to the page. */
    public String params;
    /** The opener's data-transfer action (extra "fromHandlerId"). */
    public String handlerId;
    /** 1 puts a text field in the middle of the navigation bar. */
    public int titleType;

    /**
     * Filled from dataJson by setupNavBar and emptied again by updateNavItem.
     */
    public View titleContainer;
    public ViewGroup titleLeftContainer;
    public ViewGroup titleMiddleContainer;
    public ViewGroup titleRightContainer;
    public TextView titleInput;
    public BridgeWebView bridgeWebView;
    public PullToRefreshLayout refreshLayout;
    private EditText inputText;
    /**
     * Kept so the lifecycle callbacks below reach every registered handler. It is emptied in
     * onDestroyView.
     */
    private final List<BridgeHandler> handlers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_mn_webview, container, false);
        titleContainer = view.findViewById(ResourceIds.id.title_container);
        titleLeftContainer = (ViewGroup) view.findViewById(ResourceIds.id.title_left);
        titleMiddleContainer = (ViewGroup) view.findViewById(ResourceIds.id.title_middle);
        titleRightContainer = (ViewGroup) view.findViewById(ResourceIds.id.title_right);
        inputText = (EditText) view.findViewById(ResourceIds.id.bottom_input);
        bridgeWebView = (BridgeWebView) view.findViewById(ResourceIds.id.bridge_webview);
        refreshLayout = (PullToRefreshLayout) view.findViewById(ResourceIds.id.refresh_layout);
        refreshLayout.setContent(bridgeWebView, new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown() {
                bridgeWebView.callHandler("pullDownRefresh", "{}");
            }

            @Override
            public void onPullUp() {
                bridgeWebView.callHandler("pullUpRefresh", "{}");
            }
        });
        // Only hides the bar; its items are still built.
        titleContainer.setVisibility(isHideNavBar == 1 ? View.GONE : View.VISIBLE);
        setupNavBar();

        bridgeWebView.setWebViewClient(new WebViewClient());
        // A second script interface beside BridgeWebView's MNBridge.
        bridgeWebView.addJavascriptInterface(new SyncManager(getActivity()), SyncManager.INTERFACE_NAME_SYNC);
        BridgeHandler[] all = {new DefaultHandler(), new MediaHandler(), new IMChatHandler(), new AppHandler()};
        for (BridgeHandler handler : all) {
            // Set before registration and onCreate, so each handler can use the fragment and web
            // view from its onCreate.
            handler.fragment = this;
            handler.webView = bridgeWebView;
            // The page addresses a handler by this name, for example "MediaHandler".
            bridgeWebView.registerHandler(handler.getClass().getSimpleName(), handler);
            handlers.add(handler);
            handler.onCreate();
        }
        String page = PageUrls.baseUrl + url;
        // Example: url "a.html" with params {"id":1} loads baseUrl +
        // "a.html?params=%7B%22id%22%3A1%7D". Null or empty params load the page without a query.
        bridgeWebView.loadUrl(TextUtils.isEmpty(params) ? page : page + "?params=" + Uri.encode(params));
        return view;
    }

    /** The navigation bar from dataJson's leftParam, centerParam and rightParam. */
    public void setupNavBar() {
        // Added before the center items, so those items follow the text field.
        if (titleType == 1) {
            titleInput = new EditText(getActivity());
            titleInput.setSingleLine();
            titleMiddleContainer.addView(titleInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addNavItems(titleLeftContainer, "left");
        addNavItems(titleMiddleContainer, "center");
        addNavItems(titleRightContainer, "right");
        // The fallback back text appears only when no left items were given and the host is an
        // MNWebViewActivity.
        if (titleLeftContainer.getChildCount() == 0 && getActivity() instanceof MNWebViewActivity) {
            TextView back = navText("返回");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            titleLeftContainer.addView(back);
        }
    }

    /** Items of type 0 are texts, of type 1 pictures; a tap tells the page's "navItemClick". */
    private void addNavItems(ViewGroup container, final String position) {
        // The key is the position plus "Param", such as "leftParam". A missing dataJson or array
        // adds nothing.
        JSONArray items = dataJson == null ? null : dataJson.optJSONArray(position + "Param");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            View view;
            if (item.optInt("type") == 1) {
                ImageView image = new ImageView(getActivity());
                Glide.with(this).load(item.optString("param")).into(image);
                view = image;
            } else {
                view = navText(item.optString("param"));
            }
            // Copied to a final local so each listener keeps its own index. The second right item
            // sends {"position":"right","index":1}.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built by hand. position is only ever "left", "center" or "right", so it
                    // needs no escaping.
                    bridgeWebView.callHandler("navItemClick", "{\"position\":\"" + position + "\",\"index\":" + index + "}");
                }
            });
            container.addView(view);
        }
    }

    private TextView navText(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // The size is in sp, while the padding below is in pixels.
        view.setTextSize(16);
        view.setPadding(16, 0, 16, 0);
        return view;
    }

    /** Puts the given leftParam, centerParam or rightParam in place of the current ones. */
    public void updateNavItem(JSONObject json) {
        try {
            if (dataJson == null) {
                dataJson = new JSONObject();
            }
            // Keys in json replace the same keys and keep the others. For example,
            // {"rightParam":[]} empties the right side and leaves the left items as they were.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                dataJson.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // On failure, keys already merged stay, but the bar is not rebuilt.
            return;
        }
        // Clears all three containers before rebuilding. With titleType 1 the old text field goes
        // too and a new empty one takes its place.
        titleLeftContainer.removeAllViews();
        titleMiddleContainer.removeAllViews();
        titleRightContainer.removeAllViews();
        setupNavBar();
    }

    public void enablePullRefresh() {
        refreshLayout.setEnabled(true);
    }

    public void disablePullRefresh() {
        refreshLayout.setEnabled(false);
    }

    public String getInputText() {
        return inputText.getText().toString();
    }

    public void setInputText(String text) {
        inputText.setText(text);
        // Setting a text also shows the bottom input bar.
        inputText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (BridgeHandler handler : handlers) {
            handler.onResume();
        }
    }

    @Override
    public void onPause() {
        // Handlers pause before the fragment's own onPause runs.
        for (BridgeHandler handler : handlers) {
            handler.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        for (BridgeHandler handler : handlers) {
            handler.onDestroy();
        }
        // Cleared after onDestroy, so later results or permission callbacks reach no destroyed
        // handler.
        handlers.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BridgeHandler handler : handlers) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BridgeHandler handler : handlers) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
