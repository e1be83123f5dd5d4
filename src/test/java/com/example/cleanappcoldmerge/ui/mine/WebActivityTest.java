/*
 * Checks that WebActivity loads the web_ad_url string, a loopback address, into its WebView at
 * start. The WebView stays hidden behind the zt view until the page's callbacks arrive. Because
 * the shadow WebView never loads anything, the test replays those callbacks itself and expects the
 * two views to swap visibility.
 */
package com.example.cleanappcoldmerge.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.qingli.ds.clear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void theWebPageLoadsTheConfiguredLocalAddress() {
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.zs);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(page.getString(R.string.web_ad_url), url);
        assertTrue(url, url.startsWith("http://127.0.0.1"));
        // Before any callback, the WebView is GONE and the zt placeholder is shown.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zt).getVisibility());

        // the shadow WebView fetches nothing: play the engine's callbacks for the page as it finishes
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The callbacks are fed in the order a real engine sends them: page started, progress at
        // 100, page finished.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Once finished, the WebView is shown and the placeholder hidden.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.zt).getVisibility());
    }
}
