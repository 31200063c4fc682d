/*
 * Checks the daily sign-in screen against the test server: the seven-day strip of day check boxes,
 * claiming a welfare item, signing today for a reward popup, the balance and card count, and the
 * reminder switch saved locally and on the server. Past sign-ins are made through the Api while
 * the server's day is shifted forward, and the strip's state is read as a string by strip. Taps
 * are sent as touch events, followed by idling the main looper.
 */
package com.qh.profit.ui.sign;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w500dp")
public class SignInTest extends AppTestBase {

    @Test
    public void signingTodayPaysShowsPopupAndReloadsAndReminderIsSaved() {
        login();
        // Three sign-ins on consecutive days put today at index 3 with a run of three, hence
        // xxxo---.
        signDays(3);
        SignInActivity sign = open();
        assertEquals("已连续签到3天", text(sign, R.id.tv_continuity));
        assertEquals("xxxo---", strip(sign));
        RecyclerView welfare = sign.findViewById(R.id.list_welfare);
        CheckBox obtain = welfare.getChildAt(0).findViewById(R.id.obtain);
        assertEquals("立即领取", obtain.getText().toString());
        tap(obtain);
        waitFor(() -> obtain.getText().toString().equals("已领取") && !obtain.isEnabled());
        // Rebinding the first item checks that the claimed state comes from the data and not just
        // from the old view.
        welfare.getAdapter().notifyItemChanged(0);
        settle();
        CheckBox rebound = welfare.getChildAt(0).findViewById(R.id.obtain);
        assertEquals("已领取|false", rebound.getText() + "|" + rebound.isEnabled());
        assertEquals("剩余一元提现卡0张", text(sign, R.id.tv_one));

        tap(day(sign, 3));
        waitFor(() -> text(sign, R.id.tv_one).equals("剩余一元提现卡1张"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Signing today extends the run to 4 and pays 0.5, and the card count goes from 0 to 1.
        assertEquals("4", ((TextView) popup.getContentView().findViewById(R.id.number)).getText().toString());
        assertEquals("恭喜获得0.5元奖励", ((TextView) popup.getContentView().findViewById(R.id.money)).getText().toString());
        assertEquals("已连续签到4天", text(sign, R.id.tv_continuity));
        assertEquals(1.1, income().getBalance(), 1e-9);
        Switch notice = sign.findViewById(R.id.sw_notice);
        assertTrue(notice.isChecked());
        notice.performClick();
        waitFor(() -> AppInfo.userInfo.getSigninNotice() == 0);
        assertTrue(SharedPreference.getUserInfo().contains("\"signinNotice\":0"));
        // The reminder setting must be 0 in memory, in the stored user JSON and on the server.
        assertEquals(0, new Gson().fromJson(call(Api::getUserInfo), UserBean.class).getSigninNotice());
        // Moves the server back the three days that signDays advanced it.
        server.shiftDays(-3);
    }

    @Test
    public void stripOpensOnlyTodayAndLocksAllOnceSigned() {
        login();
        SignInActivity fresh = open();
        assertEquals("o------", strip(fresh));
        assertEquals("1天|0.1", day(fresh, 0).getText() + "|" + ((TextView) ((View) day(fresh, 0).getParent()).findViewById(R.id.coin)).getText());
        // Tapping a locked future day pays nothing.
        tap(day(fresh, 2));
        settle();
        assertEquals(0.0, income().getBalance(), 0);
        tap(day(fresh, 0));
        waitFor(() -> text(fresh, R.id.tv_continuity).equals("已连续签到1天"));
        SignInActivity again = open();
        // After signing, a fresh screen shows day 0 signed and every day locked.
        assertEquals("x------", strip(again));
    }

    /** Signs the current user in through the Api on n days in a row, ending on the day after. */
    public static void signDays(int n) {
        for (int i = 0; i < n; i++) {
            call(cb -> Api.doSignIn("f", "m", "x", cb));
            // Advances the server one day after each sign-in, so n sign-ins leave it n days ahead.
            server.shiftDays(1);
        }
    }

    public static IncomeInfoBean income() {
        return new Gson().fromJson(call(Api::getBalance), IncomeInfoBean.class);
    }

    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point go through the view's touch handling rather
        // than performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static SignInActivity open() {
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Waits for all seven days and for at least one signed or open day, taken as the sign that
        // the status has loaded.
        waitFor(() -> ((RecyclerView) sign.findViewById(R.id.list)).getChildCount() == 7 && strip(sign).matches(".*[xo].*"));
        settle();
        return sign;
    }

    private static String text(SignInActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CheckBox day(SignInActivity a, int i) {
        // The item must be bound and laid out, or the holder is null, which is why open waits for
        // the strip.
        return ((RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_bg);
    }

    /** Per day: x signed and locked, o open, - locked, X signed but tappable. */
    private static String strip(SignInActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            CheckBox cb = day(a, i);
            // For example, checked and disabled gives x, while unchecked and enabled gives o.
            sb.append(cb.isChecked() ? (cb.isEnabled() ? 'X' : 'x') : (cb.isEnabled() ? 'o' : '-'));
        }
        return sb.toString();
    }
}
