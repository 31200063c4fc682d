/*
 * Drives the home page of MainActivity against the local server with a logged-in user. After one
 * sign-in and a recreate, the balance must load. After another sign-in and a started task 101, a
 * pull-to-refresh must show the new balance and the running-task bar. The test then checks the
 * activities opened by the withdraw button and by the first banner page. The helpers find the tab
 * page marked user-visible and simulate a pull, ending the spinner's animation by reflection.
 */
package com.qh.profit.ui;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.ui.apprentice.ApprenticeStrategyActivity;
import com.qh.profit.ui.wallet.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.qh.profit.ui.sign.SignInTest.signDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsBalanceRefreshesOnPullAfterRotationAndOpensWithdrawAndStrategy() throws Exception {
        login();
        signDays(1);
        // recreate() rebuilds the activity as a rotation would, so the balance must still load
        // after a configuration change.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        TextView balance = home.findViewById(R.id.tv_balance);
        waitFor(() -> balance.getText().toString().equals("0.1"));
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("高价任务", tabs.getTabAt(0).getText());
        settle();
        View tasks = visibleTaskPage(main);
        // No task has been started yet, so the running-task bar must be hidden.
        assertEquals(View.GONE, tasks.findViewById(R.id.lay_run).getVisibility());

        signDays(1);
        // Starts task 101 on the server only; the page can learn of it only through the refresh
        // that follows.
        call(cb -> Api.startTask("f", "m", "x", "101", cb));
        pullDown(home.findViewById(R.id.swipe_refresh_layout));
        // Both figures must change together, proving that a single pull reloaded the balance and
        // the child task page.
        waitFor(() -> balance.getText().toString().equals("0.3") && tasks.findViewById(R.id.lay_run).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tv_withdrawal).performClick();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(ApprenticeStrategyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        server.shiftDays(-2);
    }

    private static View visibleTaskPage(MainActivity main) {
        // The home fragment's child fragments are its tab pages, and the one with the user-visible
        // hint set is taken as the page on screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f.getView();
        }
        throw new AssertionError("no task page");
    }

    private static void pullDown(ViewGroup view) throws Exception {
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The finger goes down at y=50 and then moves in 30 px
        // steps from 80 to 500 (15 moves), well past the distance that triggers a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 500; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        // One second of looper time lets the release animation run before refreshing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SwipeRefreshLayout) view).isRefreshing());
        // The host draws nothing, so the spinner's end-of-animation hook (which starts the refresh) is called here.
        Method end = view.getChildAt(1).getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(view.getChildAt(1));
    }
}
