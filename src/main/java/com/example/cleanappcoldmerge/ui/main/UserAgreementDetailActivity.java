/*
 * Shows one of three legal texts in a WebView, chosen by the int extra code, under a matching
 * title. initView binds the views, configures the WebView and loads the page. The back area
 * finishes the screen, and onDestroy tears the WebView down before calling the superclass.
 */
package com.example.cleanappcoldmerge.ui.main;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

public class UserAgreementDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement_detail;
    }

    @Override
    public void initData() {

    }

    /**
     * JavaScript and DOM storage are on for the loaded pages; zoom is off, and wide viewport with
     * overview mode fits the page to the screen width.
     */
    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setSupportZoom(false);  //是否可以缩放，默认true
        settings.setBuiltInZoomControls(false);  //是否显示缩放按钮，默认false
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        settings.setDomStorageEnabled(true); // 设置是否开启DOM存储API权限
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);

        // On any SSL error the load is cancelled, so a certificate problem stops the page; from
        // API 21 on, mixed content is allowed first.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                sslErrorHandler.cancel();
            }
        });


    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.navigation_title);
        RelativeLayout reLayBack = findViewById(R.id.ro);
        reLayBack.setOnClickListener(this);
        webView = findViewById(R.id.zs);

        initWebView();

        // Code 1 sets only the disclaimer title and loads nothing; 2 loads the privacy policy; any
        // other value, including a missing extra read as 0, loads the user agreement.
        if(getIntent().getIntExtra("code",0)==1){
            tvTitle.setText("免责声明");
        }else if(getIntent().getIntExtra("code",0)==2){
            tvTitle.setText("隐私政策");
            webView.loadUrl("https://docs.example/privacy-policy");
        }else{
            tvTitle.setText("用户服务协议");
            webView.loadUrl("https://docs.example/user-agreement");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ro:
                // From API 21 on, finishAfterTransition lets an exit transition run before the
                // screen closes.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops loading, detaches the clients, turns off JavaScript and clears history and cache
        // before destroy; the field is then nulled so nothing touches the destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
        }
        webView = null;

        super.onDestroy();
    }

    @Override
    public void applyStatusBar() {
        super.applyStatusBar();
        setStatusBarMode(true);
    }

    @Override
    protected void initImmersive() {
        super.initImmersive();
        immersionBar.ࡩ(findViewById(R.id.e6)).ࡧ(true, 0.2f).ސ();
    }
}
