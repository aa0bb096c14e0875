/*
 * Checks the web screen. The url from the bundle must be loaded into the WebView that AgentWeb
 * adds to web_layout, and the chrome client's page title must become the title text. The web
 * client must claim weixin and alipays URLs and leave http ones to the WebView. The close button,
 * the arrow and back must each finish the screen.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevo.scbs.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTest {
    private static WebActivity open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return start(WebActivity.class, bundle);
    }

    @Test
    public void loadsTheUrlAndShowsThePageTitle() {
        WebActivity web = open("http://localhost/agreement.html");
        // AgentWeb's builder adds its WebView to the given parent, which is web_layout here, so
        // the view is its first child.
        WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.web_layout)).getChildAt(0);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://localhost/agreement.html", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(view, "用户协议");
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        // true means the app handled the URL itself, here by starting an ACTION_VIEW intent that
        // carries it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "weixin://pay?x=1"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://pay?x=1", intent.getDataString());
        assertTrue(!shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/privacy.html"));
        // checkActivities(true) makes Robolectric throw when no activity matches a started intent.
        // The alipays URL must still be claimed in that case.
        shadowOf(web.getApplication()).checkActivities(true);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "alipays://pay"));
    }

    @Test
    public void closeAndBackFinish() throws Exception {
        WebActivity web = open("http://localhost/privacy.html");
        web.findViewById(R.id.close_tv).performClick();
        assertTrue(web.isFinishing());
        Thread.sleep(350);
        web = open("http://localhost/privacy.html");
        web.findViewById(R.id.left_image).performClick();
        assertTrue(web.isFinishing());
        web = open("http://localhost/privacy.html");
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
