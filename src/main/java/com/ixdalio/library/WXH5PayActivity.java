/*
 * Shows a payment page in a WebView. The address comes from the "url" extra and is loaded with a
 * Referer header; the title is the pay label and the back area closes the screen. Links in the pay
 * scheme go to the system as a view intent, and every other link stays in the WebView.
 */
package com.ixdalio.library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.library.jsmodel.MNBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WXH5PayActivity extends MNBaseActivity{

    private TextView titleView;
    private RelativeLayout backLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_wxh5_pay);

        // The back area only finishes this activity; it does not go back through the WebView's
        // history.
        this.titleView = (TextView) findViewById(ResourceIds.id.txt_title);
        this.titleView.setText("支付");

        this.backLayout = (RelativeLayout) this.findViewById(ResourceIds.id.ll_back);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.webView = (WebView) this.findViewById(ResourceIds.id.web_yourHearten);

        this.setupWebView();
    }

    public void setupWebView(){
        // JavaScript is enabled and caching is switched off, so each load is fetched from the
        // network.
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);


        // The Referer header is passed only with this first loadUrl call.
        String url = this.getIntent().getStringExtra("url");
        Map<String,String> extraHeaders = new HashMap<String,String>();
        extraHeaders.put("Referer","https://merchant.example");
        this.webView.loadUrl(url, extraHeaders);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("---AA-->", "11111111111111");
                Log.i("---AA-->", "url:" + url);

                if (url.startsWith("weixin://wap/pay?")) {
                    // Without an app that handles the pay address, the user is told so.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showToastOnUi("未安装微信");
                    }
                    // Returning true tells the WebView the link has been handled, so it does not
                    // try to load the pay scheme itself.
                    return true;
                }

                // Every other link and redirect is loaded by the WebView itself; only the pay
                // scheme leaves the app.
                return false;
            }
        });
    }


}
