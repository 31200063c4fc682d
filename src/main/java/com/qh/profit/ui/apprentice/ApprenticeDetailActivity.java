/*
 * Shows the invite-record screen as two tabs under a title bar with its dividing line hidden. The
 * first tab holds the type-1 fragment and the second the type-0 fragment, matched to the labels by
 * position.
 */
package com.qh.profit.ui.apprentice;

import android.os.Bundle;

import com.qh.profit.base.BaseFragment;
import com.qh.profit.base.BasePageActivity;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeDetailActivity extends BasePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarView.setTitle("收徒明细");
        //去掉分割
        titleBarView.setLineGone();

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(ApprenticeDetailFragment.newInstance(1));
        fragments.add(ApprenticeDetailFragment.newInstance(0));

        setNavs(new String[]{"已获得赏金", "赏金在路上"}, fragments);
    }
}
