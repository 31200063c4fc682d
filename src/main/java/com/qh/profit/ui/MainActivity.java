/*
 * Builds the three-tab main screen by handing fragments and titles to MainPagerAdapter and linking
 * a TabLayout with a ViewPager in both directions. Tabs use custom views from the adapter instead
 * of page titles.
 */
package com.qh.profit.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.qh.profit.R;
import com.qh.profit.base.BaseActivity;
import com.qh.profit.ui.adapter.MainPagerAdapter;
import com.qh.profit.ui.adapter.TabItemInfo;
import com.qh.profit.ui.apprentice.ApprenticeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：底部三个标签（首页、收徒、我的）
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.main_view_pager);
        TabLayout tabLayout = findViewById(R.id.main_tab_layout);

        List<TabItemInfo> tabItems = new ArrayList<>();
        tabItems.add(new TabItemInfo(new MainFragment(), "首页", 0));
        tabItems.add(new TabItemInfo(new ApprenticeFragment(), "收徒", 0));
        // The third argument is 0 for every tab; its meaning lies in TabItemInfo.
        tabItems.add(new TabItemInfo(new MineFragment(), "我的", 0));

        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager(), tabItems);
        // All three pages stay alive, so each keeps its event subscriptions.
        viewPager.setOffscreenPageLimit(tabItems.size() - 1);
        viewPager.setAdapter(adapter);

        for (int i = 0; i < adapter.getCount(); i++) {
            // Only index 0 is passed true, so the first tab starts selected, matching the pager's
            // first page.
            tabLayout.addTab(tabLayout.newTab().setCustomView(adapter.getTabView(i)), i == 0);
        }
        // The two listeners are needed together: this one moves the tab when the page is swiped,
        // and the next one moves the page when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
