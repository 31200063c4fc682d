/*
 * Shows a titled page with the app's own version name read from PackageManager.
 */
package com.qh.profit.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.qh.profit.R;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleBarView titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("关于我们");

        TextView tvVersion = findViewById(R.id.tv_version);
        String versionName = getVersionName();
        // When the lookup fails the label is shown with no number, instead of "V" followed by
        // "null".
        tvVersion.setText(versionName == null ? "当前版本：" : "当前版本：V" + versionName);
    }

    private String getVersionName() {
        try {
            // Flags 0 asks for no extra package details, since only versionName is read.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
