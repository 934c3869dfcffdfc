/*
 * Shows a fixed mobile page in a WebView with JavaScript enabled, and lets the user reload it by
 * swiping down or tapping the floating button. Both handlers call webView.reload, so webView must
 * be assigned before either can fire; onCreate sets it before returning, so no user input can
 * reach the handlers first.
 */
package com.selbevex.mykora.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selbevex.mykora.R;

public class HomeActivity extends AppCompatActivity {
    SharedPreferences appPreferences;
    boolean isAppInstalled = false;
    SwipeRefreshLayout swipeLayout;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        this.swipeLayout = findViewById(R.id.refresh_view);
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off right away instead of following the page load, so it
                // only flashes during the swipe.
                HomeActivity.this.swipeLayout.setRefreshing(false);
                HomeActivity.this.webView.reload();
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.this.webView.reload();
            }
        });
        String mainUrl = "http://mobile.portal.example/?m=1";
        this.webView = findViewById(R.id.web_view);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        this.webView.canGoBack();
        this.webView.setWebChromeClient(new WebChromeClient() {});
        this.webView.loadUrl(mainUrl);
    }
}
