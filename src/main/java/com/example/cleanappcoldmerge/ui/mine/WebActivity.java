/*
 * Shows a web page whose address comes from the web_ad_url string resource, with a progress bar
 * and a LoadingTip covering the hidden WebView until the first page finishes. initView hides the
 * WebView, sets the tip to loading, installs settings and both clients through initWebView, then
 * loads the URL. The clients drive the progress bar, reveal the WebView and set the tip to finish.
 * The shared webView field is torn down in onDestroy and set to null, so nothing may use it
 * afterward.
 */
package com.example.cleanappcoldmerge.ui.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.common.commonwidget.LoadingTip;
import com.qingli.ds.clear.R;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar progressBar;
    private LoadingTip loadingTip;
    private String adUrl;
    private WebView webView;

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void initWebView() {
        setWebSettings();
        // A zero alpha makes the WebView's own background fully transparent, so the layout behind
        // it shows through.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        final WebChromeClient webChromeClients = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden without setting its value; onPageStarted makes it
                // visible again for the next load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // The quota granted is twice the size asked for, e.g. a request of 6 MB is
                // answered with a 12 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        };
        webView.setWebChromeClient(webChromeClients);
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Below API 19 setWebSettings turns automatic image loading off, so images are
                // held back until a page finishes and are switched on here. On 19 and above the
                // setting is already true and nothing changes.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // This is the only place the tip leaves the loading state and the WebView becomes
                // visible, so a page that never finishes keeps the WebView hidden.
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the request instead of proceeding, so that page is not
                // loaded.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // The URL is loaded in this same WebView only when it is non-empty and there is no
                // hit-test result; otherwise the default handling decides.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onClick(View view) {
        // Only the back layout registered in initView gets past this check.
        if (view.getId() != R.id.ro) {
            return;
        }
        // finishAfterTransition exists from API 21; older versions fall back to a plain finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            // The clients are detached before destroy so callbacks that touch progressBar,
            // loadingTip and webView stop reaching this activity during teardown.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
        }
        // Nulling the field marks the view as gone, and the null check above then makes any later
        // onDestroy skip the teardown.
        webView = null;
        super.onDestroy();
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.navigation_title);
        RelativeLayout llBack = (RelativeLayout) findViewById(R.id.ro);
        llBack.setOnClickListener(this);
        loadingTip = (LoadingTip) findViewById(R.id.zt);
        progressBar = (ProgressBar) findViewById(R.id.zr);
        webView = (WebView) findViewById(R.id.zs);
        webView.setVisibility(View.GONE);
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        // initWebView must run before loadUrl so the settings and clients are in place for the
        // first page.
        initWebView();
        adUrl = getString(R.string.web_ad_url);
        title.setText("天天抽红包");
        loadUrl(adUrl);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        setFitsWindow(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_ad;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initImmersive() {
        super.initImmersive();
        ImmersiveStatusBar immersionBar = this.immersionBar;
        immersionBar.ࡩ(findViewById(R.id.e6));
        immersionBar.ࡧ(true, 0.2f);
        immersionBar.ސ();
    }

    public void setWebSettings() {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportMultipleWindows(true);

        settings.setAppCacheEnabled(true);
        // 10 * 1024 * 1024 = 10,485,760 bytes is the starting app cache limit;
        // onReachedMaxAppCacheSize answers larger requests with a doubled quota.
        settings.setAppCacheMaxSize(10 * 1024 * 1024);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
    }
}
