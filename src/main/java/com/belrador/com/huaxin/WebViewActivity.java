/*
 * Opens the given address in a WebView under a toolbar titled by the caller. It closes itself with
 * result 1000 as soon as any navigation reaches an address containing "complete".
 */
package com.belrador.com.huaxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.appBase.AppBaseActivity;

/**
 * Shows a web page under the toolbar. When the page reaches the questionnaire's completion page
 * (an address containing "complete") the screen closes with result 1000; back closes it with no
 * result.
 */
public class WebViewActivity extends AppBaseActivity {
    private static final String URL = "url";
    private static final String TITLE = "title";
    private static final int RESULTPAPER_OK = 1000;

    /**
     * Plain startActivity delivers no result to the caller. Code that needs result 1000 must start
     * the activity for result itself, with the same extras.
     */
    public static void runActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(TITLE));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked at every page start, redirects included, and anywhere in the address,
                // e.g. a query value containing "complete" also ends the screen.
                if (url.contains("complete")) {
                    setResult(RESULTPAPER_OK);
                    finish();
                }
            }
        });
        // The url extra is required, because trim runs on it with no null check.
        webView.loadUrl(getIntent().getStringExtra(URL).trim());
    }
}
