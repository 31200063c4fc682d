/*
 * Drives the launch flow under Robolectric: SplashActivity restoring a stored user and moving on
 * to MainActivity on a timer, and MainActivity's tab bar kept in step with its pager. The splash
 * tests control time by idling the main looper for set durations, and they read results from the
 * static AppInfo.userInfo and from SharedPreference.
 */
package com.qh.profit.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashRestoresSavedUserAndOpensMainAfterTwoSeconds() {
        UserBean user = login();
        // Cleared so that the user checked below can only have come from what SplashActivity reads
        // back at startup, not from the login just done.
        AppInfo.userInfo = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(user.getMobile(), AppInfo.userInfo.getMobile());
        assertEquals(user.getId(), JPushInterface.getAlias());

        // Idling 1900 ms and then 200 more brackets the hand-off: nothing has started at 1.9 s but
        // MainActivity has at 2.1 s, so the delay must fall in between.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutSavedUserStaysLoggedOut() {
        // An empty stored user must leave AppInfo.userInfo null.
        SharedPreference.setUserInfo("");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(AppInfo.userInfo);
    }

    @Test
    public void mainShowsThreeTabsAndSwitchesPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"首页", "收徒", "我的"};
        for (int i = 0; i < 3; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_title);
            assertEquals(titles[i], title.getText().toString());
        }
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MainFragment);
        // Checks the link both ways: choosing a tab moves the pager, and moving the pager selects
        // the matching tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        System.out.println("tab widths " + tabs.getTabAt(0).getCustomView().getWidth() + " " + ((android.view.View) tabs.getTabAt(0).getCustomView().getParent()).getWidth() + " " + tabs.getWidth());
    }
}
