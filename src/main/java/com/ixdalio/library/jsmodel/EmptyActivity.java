/*
 * Shows a titled, JavaScript-enabled web view of a given address and takes part in ActivityStack
 * through its base class.
 */
package com.ixdalio.library.jsmodel;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdalio.library.ResourceIds;

/**
 * A web address opened in the app: extras "title" and "url".
 */
public class EmptyActivity extends MNBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_empty);
        ((TextView) findViewById(ResourceIds.id.txt_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(ResourceIds.id.empty_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows open in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
