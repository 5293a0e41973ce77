/*
 * Full-screen in-app page: the starting Intent carries the address under URL, and onCreate makes a
 * WebView the whole content view and loads that address.
 */
package com.galtalix.platform.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内嵌网页
 */
public class FCWebViewActivity extends Activity {

    /**
     * Extra key that FCManager.WebView writes and onCreate reads back.
     */
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
