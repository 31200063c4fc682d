/*
 * Shows a fixed contact page with a swipe-back title bar; all its content comes from the layout.
 */
package com.qh.profit.ui;

import android.os.Bundle;

import com.qh.profit.R;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

/**
 * 联系我们
 */
public class ContactUsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("联系我们");
    }
}
