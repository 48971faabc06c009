/*
 * Opens the page given in the "url" extra inside the app, under a title bar showing the "title"
 * extra, with a back arrow that closes the screen.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ecmoban.android.novochina.R;
import com.telnotix.component.view.TelnoTixTopView;

/**
 * A web page in the app: extras "title" and "url".
 */
public class TelnoTixWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        topView = (TelnoTixTopView) findViewById(R.id.webview_topview);
        topView.setTitleText(getIntent().getStringExtra("title"));
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client of its own, WebView hands followed links to another app; with this one
        // they load here too.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
