/*
 * Shows a bundled HTML page in a WebView with JavaScript enabled; PrimeActivity opens it from its
 * detail link. The webViewClient shows a progress dialog when a load starts in default cache mode
 * and dismisses it on finish or error. After an error in default cache mode it switches to
 * cache-first mode and reloads the failing URL; because the mode has changed, a second error does
 * not retry again. Back steps through web history before closing the screen.
 */
package com.camera.function.main.billing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import b.a.b.b.g.h_2;

import cool.s20.camera.R;

import app.galdarix.ProgressDialogHelper;

public class PrimeDetailActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure closes the activity instead of leaving a half-built screen.
        try {
            h_2.n0(this, -1);
            setContentView(R.layout.activity_prime_detail);
            initWebView();

            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    public final void initWebView() {
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        // 启用JS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        // The page comes from the app's assets folder, so the first load does not need the
        // network.
        webView.loadUrl("file:///android_asset/subcription.html");
    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // After onReceivedError switches to cache-first mode, the retry load opens no dialog.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Retry once from the cache after a load error in default cache mode
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            dismissLoading();
        }
    };

    public void showLoading() {
        try {
            ProgressDialogHelper.show(this, "Loading...");
        } catch (Exception e) {
        }
    }

    public void dismissLoading() {
        ProgressDialogHelper.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
