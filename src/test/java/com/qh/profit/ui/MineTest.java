/*
 * Tests the Mine page, the third fragment of MainActivity, against the local server. open builds a
 * fresh activity and keeps the page's root view. figures joins the account, balance and withdrawn
 * texts so that one comparison checks all three. click performs a click, runs the looper and
 * returns the started activity's class name or null. signIn moves the server one day ahead before
 * each sign-in, and pullDown fakes a pull-to-refresh.
 */
package com.qh.profit.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.bean.UserBean;
import com.qh.profit.ui.account.LoginActivity;
import com.qh.profit.ui.account.ProfileActivity;
import com.qh.profit.utils.FileDownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {
    private MainActivity main;
    private View mine;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is taken as the Mine fragment. Its root view is itself the SwipeRefreshLayout,
        // which the casts in pullDown and in the refresh test rely on.
        mine = main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    private String figures() {
        return text(R.id.tv_account) + "|" + text(R.id.balance) + "|" + text(R.id.withdraw);
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private String click(int id) {
        mine.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each click sees only its own
        // start; null means no activity was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void signIn() {
        server.shiftDays(1);
        call(cb -> Api.doSignIn("f", "m", "x", cb));
    }

    private void pullDown() throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Four events 50 ms apart at y = 10, 410, 810 and 1210 make 400 px moves, far beyond
            // the distance needed to start a refresh.
            mine.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, 10 + i * 400, 0));
        }
        assertTrue(((SwipeRefreshLayout) mine).isRefreshing());
        // the spinner's animation end, which Robolectric does not draw
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(mine)).onAnimationEnd(null);
    }

    @Test
    public void loggedOutShowsPlaceholdersAndEntriesAskForLogin() {
        open();
        settle();
        // Logged out, the page shows the not-logged-in label and zero for both balance and
        // withdrawn.
        assertEquals("未登录|0|0", figures());
        int[] entries = {R.id.iv_sign_in, R.id.wallet_record, R.id.tv_view_wallet, R.id.audit, R.id.apprentice,
                R.id.tv_withdrawal, R.id.avatar, R.id.tv_account};
        // Every entry, including the avatar and the account name, must route to LoginActivity
        // while no user is logged in.
        for (int id : entries) {
            assertEquals(LoginActivity.class.getName(), click(id));
        }
    }

    @Test
    public void loggedInShowsServerFiguresAndRefreshes() throws ReflectiveOperationException {
        UserBean user = login();
        // Four sign-ins on four successive server days, then a withdrawal of 1, produce the
        // figures checked below: balance 0.1 and withdrawn 1.0.
        for (int i = 0; i < 4; i++) signIn();
        call(cb -> Api.doWithdraw(2, "pay@qq.com", "1", "", "张三", "0", cb));
        open();
        waitFor(() -> figures().equals(user.getMobile() + "|0.1|1.0"));
        signIn();
        pullDown();
        // A fifth sign-in made before the pull must appear as 0.6. isRefreshing turning false
        // shows that the page stopped the spinner when its reload finished.
        waitFor(() -> text(R.id.balance).equals("0.6") && !((SwipeRefreshLayout) mine).isRefreshing());
        assertEquals(ProfileActivity.class.getName(), click(R.id.avatar));
    }

    @Test
    public void contactAndAboutShowTheirInformation() {
        open();
        assertEquals(ContactUsActivity.class.getName(), click(R.id.contact_us));
        // The started activity is built separately, because the click only records the intent and
        // does not create the screen.
        String contact = texts(Robolectric.buildActivity(ContactUsActivity.class).setup().get().getWindow().getDecorView());
        assertTrue(contact, contact.contains("联系我们") && contact.contains("客服微信"));
        assertEquals(AboutUsActivity.class.getName(), click(R.id.about_us));
        String about = texts(Robolectric.buildActivity(AboutUsActivity.class).setup().get().getWindow().getDecorView());
        assertTrue(about, about.contains("关于我们") && about.contains("当前版本：V1.0"));
    }

    @Test
    public void clearApkDeletesDownloadedApksOnly() throws IOException {
        open();
        settle();
        FileDownloadUtils.getInstance(main);
        File[] files = {new File(FileDownloadUtils.DOWNLOAD_URL + "a.apk"), new File(FileDownloadUtils.DOWNLOAD_URL + "b.apk"),
                new File(FileDownloadUtils.DOWNLOAD_URL + "c.jpg")};
        // Two .apk files and one .jpg are created, one byte each, in the download folder.
        for (File f : files) Files.write(f.toPath(), new byte[]{1});
        click(R.id.clear_apk);
        // Only the .apk files may be deleted, and the toast must report their count, 2.
        assertFalse(files[0].exists() || files[1].exists());
        assertTrue(files[2].exists());
        assertEquals("已清理2个安装包", ShadowToast.getTextOfLatestToast());
    }
}
