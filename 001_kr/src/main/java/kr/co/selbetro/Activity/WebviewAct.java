/*
 * Loads one page in a WebView with JavaScript on. It sends no requests, so getMessage and
 * init_Listener stay empty.
 */
package kr.co.selbetro.Activity;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.selbetro.R;

/**
 * Shows the web page of the "url" extra under the "title" extra.
 */
public class WebviewAct extends ActivityBasic {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview, getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
        // webView comes from init, which must have run by the time super.onCreate returns, since
        // this call uses it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void init() {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void getMessage(Message msg) {
    }

    @Override
    protected void init_Listener() {
    }
}
