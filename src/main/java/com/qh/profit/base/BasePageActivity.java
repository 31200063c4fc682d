package com.qh.profit.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.qh.profit.R;
import com.qh.profit.views.TitleBarView;
import com.qh.profit.views.swipebackview.app.SwipeBackActivity;

import java.util.List;

/**
 * A screen made of a title bar, a row of tabs and a pager of fragments. Subclasses set no layout;
 * they set the title and call setNavs in onCreate after super.onCreate.
 */
public abstract class BasePageActivity extends SwipeBackActivity {

    protected TitleBarView titleBarView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_page);
        titleBarView = findViewById(R.id.title_bar_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setTabTextColors(Color.parseColor("#666666"), Color.parseColor("#FF5722"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF5722"));
    }

    /**
     * titles[i] is the tab of fragments.get(i), so both must have the same length.
     */
    protected void setNavs(final String[] titles, final List<BaseFragment> fragments) {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        tabLayout.setupWithViewPager(viewPager);
    }
}
