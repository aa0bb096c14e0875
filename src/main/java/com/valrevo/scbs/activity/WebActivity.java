package com.valrevo.scbs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

import common.platform.app.util.ToastUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WebActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @Override
    public void initListener() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_webview);
    }

    @Override
    public void setStatusBarDark() {
        setStatusBarFontDark(true);
    }
    /**
     * 跳转连接
     */
    public AgentWeb agentWeb;
    /**
     * Parent that AgentWeb fills with its WebView at MATCH_PARENT in both directions.
     */
    private LinearLayout webLayout;

    @Override
    public void initData() {
        loadUrlFromIntent();
    }

    private void loadUrlFromIntent() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing "bundle" extra makes the next call throw, and a missing "url" passes null on
        // to AgentWeb.
        String url = bundle.getString("url");
        setupAgentWeb(url);
    }

    private Boolean interceptCustomScheme(String url) {
        // Only these two schemes are intercepted and opened with ACTION_VIEW. If no installed app
        // handles the link, a toast says so.
        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.show("未安装可打开此链接的应用");
            }
            return true;
        }
        return false;
    }

    /**
     * go(data) starts loading right after the instance is built, so agentWeb is set once initData
     * returns, and the lifecycle methods below depend on that.
     */
    private void setupAgentWeb(String data) {
        // 获取根布局
        webLayout = findViewById(R.id.web_layout);
        // 初始化web
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(data);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // WebResourceRequest exists from Lollipop on. Below that, this overload returns false
            // without checking the scheme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String hookUrl = request.getUrl().toString();
                if (interceptCustomScheme(hookUrl)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String hookUrl) {
            // Same check for the String-based overload: returning true keeps the WebView from
            // loading the custom scheme itself.
            if (interceptCustomScheme(hookUrl)) {
                return true;
            }
            return false;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The null check skips the update when no title view was injected.
            if (titleTv != null) {
                titleTv.setText(title);
            }
        }
    };

    /**
     * 点击事件
     */
    @Event({R.id.close_tv, R.id.left_image})
    private void onClick(View view) {
        // The close text and the back arrow both end the screen through finishActivity.
        switch (view.getId()) {
            case R.id.close_tv:
                finishActivity();
                break;
            case R.id.left_image:
                finishActivity();
                break;
        }
    }

    /**
     * 生命周期的方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, while onPause and onResume
        // notify AgentWeb before calling super.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
