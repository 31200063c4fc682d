/*
 * Shows the invite strategy page, whose share button opens the invite popup anchored to the root
 * layout.
 */
package com.qh.profit.ui.apprentice;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.R;
import com.qh.profit.data.AppInfo;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

public class ApprenticeStrategyActivity extends SwipeBackActivity {
    @BindView(R.id.root_view)
    LinearLayout llRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apprentice_strategy);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.goto_apprentice)
    void onShare() {
        // The button does nothing until a share link has been stored in AppInfo, for example by
        // the summary fragment's request.
        if (AppInfo.shareInfoBean != null) {
            ApprenticeDialog.showDialog(this,
                    llRoot,
                    AppInfo.shareInfoBean.getLinkUrl());
        }
    }
}
