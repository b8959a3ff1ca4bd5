/*
 * Opens the URL passed to start() in a WebView that fills the activity, and finishes at once when
 * the extra is missing.
 */
package com.daldato.lazyswipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows a web page, such as the column ad's link. */
public class DuWebActivity extends Activity {
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DuWebActivity.class);
        intent.putExtra("url", url);
        // The flag is always added so that start() works from any context, including a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links load inside this WebView instead of being handed
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
