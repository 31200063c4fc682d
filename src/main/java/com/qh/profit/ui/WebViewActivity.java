/*
 * Opens a web page in a swipe-back activity. It reads the title and url extras from the starting
 * intent and shows the page in a BaseWebViewFragment placed in the fragment container.
 */
package com.qh.profit.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qh.profit.R;
import com.qh.profit.base.BaseWebViewFragment;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

public class WebViewActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title hides the whole title bar instead of showing a blank one.
        if (title != null && title.length() > 0) {
            titleBar.setTitle(title);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        String url = getIntent().getStringExtra("url");
        BaseWebViewFragment targetFragment = BaseWebViewFragment.newInstance(url, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so the container ends up holding only this fragment.
        transaction.replace(R.id.fragment_container, targetFragment);
        transaction.commit();
    }
}
