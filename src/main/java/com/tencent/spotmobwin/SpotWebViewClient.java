package com.tencent.spotmobwin;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page browser's spinner while one of its pages loads; the overlay's image view loads
 * without it.
 */
final class SpotWebViewClient extends WebViewClient {
    private final SpotActivity activity;

    SpotWebViewClient(SpotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view == activity.pageWebView)
            activity.handler.sendEmptyMessage(16777219);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view == activity.pageWebView)
            activity.handler.sendEmptyMessage(16777221);
    }
}
