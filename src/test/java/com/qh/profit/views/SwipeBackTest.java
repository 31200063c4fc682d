/*
 * Sends synthetic drags to ApprenticeStrategyActivity and checks that only a drag starting at the
 * left edge and reaching half the width closes the screen. Drags that start mid-screen or stop at
 * a quarter of the width leave it open.
 */
package com.qh.profit.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.qh.profit.AppTestBase;
import com.qh.profit.ui.apprentice.ApprenticeStrategyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SwipeBackTest extends AppTestBase {

    @Test
    public void swipeFromLeftEdgeClosesScreenOthersDoNot() {
        Activity screen = Robolectric.buildActivity(ApprenticeStrategyActivity.class).setup().get();
        int width = screen.getWindow().getDecorView().getWidth();
        // This drag runs from the middle to the right edge. It does not start at the edge.
        swipe(screen, width / 2f, width);
        swipe(screen, 2, width / 4f);
        assertFalse(screen.isFinishing());
        swipe(screen, 2, width / 2f);
        assertTrue(screen.isFinishing());
    }

    private static void swipe(Activity screen, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Each swipe sends one DOWN, four MOVE events at evenly spaced x values 20 ms apart, and
        // an UP at toX after 100 ms. For example, a swipe from 2 to 402 moves through 102, 202,
        // 302 and 402.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 4; i++) {
            float x = fromX + (toX - fromX) * i / 4;
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 300 + i, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 304, 0));
    }
}
