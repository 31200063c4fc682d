/*
 * Opens WebViewActivity with and without a title extra, and checks that the url extra is loaded
 * into the WebView and that the title bar either shows the title or is hidden.
 */
package com.qh.profit.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTestBase {

    @Test
    public void pageLoadsUrlUnderTitleOrWithoutTitleBar() {
        String url = "http://127.0.0.1:18089/files/wall.html";
        WebViewActivity titled = open(new Intent().putExtra("url", url).putExtra("title", "试玩任务"));
        assertEquals(url, shadowOf((WebView) titled.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The expected string is the title bar's texts as joined by the inherited texts helper,
        // with the given title second.
        assertEquals("<|试玩任务||", texts(titled.findViewById(R.id.title_bar)));

        WebViewActivity bare = open(new Intent().putExtra("url", url));
        assertEquals(View.GONE, bare.findViewById(R.id.title_bar).getVisibility());
        assertEquals(url, shadowOf((WebView) bare.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Sets the component on the caller's intent, which keeps its extras, then runs the activity
     * through setup.
     */
    private static WebViewActivity open(Intent extras) {
        return Robolectric.buildActivity(WebViewActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
    }
}
