/*
 * Fills the screen with a bare WebView and loads the URL from the intent's "url" extra. launch
 * starts the screen with that extra set.
 */
package com.lanvero.bjlysh.components.improve.agentweb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page at the URL it was handed under "url".
 */
public class WebCommonActivity extends AppCompatActivity {

    public static void launch(Context context, String url) {
        context.startActivity(new Intent(context, WebCommonActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
