/*
 * Tests the invite features end to end against the test server: the invite popup with its QR code,
 * copy and share targets; the invite counts and earnings on the main tab; the ranking podium and
 * list; the invite record tabs; and the strategy page reached from the home banner. The invite
 * helpers make invitees by opening the inviter's link, registering a new mobile and, for some,
 * completing task 401. They swap the stored ticket so that each Api call runs as the right user,
 * and they restore the inviter's ticket at the end. QR codes are checked by decoding the shown
 * bitmap with ZXing.
 */
package com.qh.profit.ui.apprentice;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.ui.MainActivity;
import com.qh.profit.ui.MineFragment;
import com.qh.profit.ui.account.LoginActivity;
import com.qh.server.ProfitServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApprenticeTest extends AppTestBase {

    @Test
    public void inviteScreenAfterLoginShowsServerNumbersAndSharesLinkAsQrCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity is built before login, so its invite tab already exists and has to refresh
        // itself after logging in.
        settle();
        // logging in from 我的 through LoginActivity, with the invite page already made
        click(tab(main, MineFragment.class).findViewById(R.id.tv_account));
        // The account entry on the Mine tab starts LoginActivity, which is built here from that
        // very intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        click(login.findViewById(R.id.btn_get_code));
        waitFor(() -> server.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.smsCode(mobile));
        click(login.findViewById(R.id.btn_login));
        // Share info arrives after login, and the popup's QR code depends on it.
        waitFor(() -> AppInfo.shareInfoBean != null);
        UserBean me = AppInfo.userInfo;
        View page = tab(main, ApprenticeFragment.class);
        click(page.findViewById(R.id.goto_apprentice));
        PopupWindow popup = latestPopup();
        // The popup dims the window to 0.3 alpha while open, and the alpha goes back to 1 once
        // copying closes it.
        assertEquals(0.3f, main.getWindow().getAttributes().alpha, 0);
        String link = qrText(popup);
        assertEquals(AppInfo.shareInfoBean.getLinkUrl(), link);
        // The link must carry the user's id as the invite code, so id 12 gives a link ending in
        // invite?code=12.
        assertTrue(link, link.endsWith("invite?code=" + me.getId()));
        click(popup.getContentView().findViewById(R.id.copy));
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0);
        // Relies on the first four SHARE_MEDIA constants being in the same order as these targets.
        // Each share needs the popup reopened.
        int[] targets = {R.id.wechat, R.id.wechat_circle, R.id.qq, R.id.qq_zone};
        for (int i = 0; i < targets.length; i++) {
            click(page.findViewById(R.id.goto_apprentice));
            click(latestPopup().getContentView().findViewById(targets[i]));
            assertEquals(SHARE_MEDIA.values()[i], ShareAction.getLastShare().getPlatform());
            assertEquals(link, ShareAction.getLastShare().getWeb().getUrl());
        }

        // Two invitees, one of whom completes the task, so a fresh MainActivity must show counts
        // of 2 and 1.0 earned both today and in total.
        invite(link, me, 1, 1);
        View again = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), ApprenticeFragment.class);
        waitFor(() -> texts(again).contains("累计收徒数量：2"));
        assertTrue(texts(again), texts(again).contains("|2|今日收徒（人）|1.0|今日收益（元）|累计获得收益：1.0|"));
        click(again.findViewById(R.id.rank_list));
        // The ranking screen is started through the application context, so the intent is read
        // from the application's shadow.
        assertEquals(RankingListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingSplitsTopThreeFromTheRest() throws Exception {
        ProfitServer shared = server;
        // Swaps in a fresh server on port 18089 so the ranking holds only the users made here. The
        // finally block stops it and restarts the shared one.
        shared.stop();
        server = new ProfitServer(18089);
        server.start();
        try {
            String a = invite(login(), 0, 1), c = invite(login(), 1, 0);
            // With a at 0 valid and c at 1, c leads, a comes second and the empty third place
            // shows the placeholder with 0. The money shown matches each valid count.
            assertEquals(c + "|1|" + a + "|0|虚位以待|0|", podium(openRanking()));
            String b = invite(login(), 2, 0);
            assertEquals(b + "|2|" + c + "|1|" + a + "|0|", podium(openRanking()));
            String d = invite(login(), 0, 2);
            RankingListActivity ranking = openRanking();
            // Once d joins with 0 valid but two invitees, d takes third place ahead of a, who has
            // one invitee, and a drops into the list as NO.4.
            assertEquals(b + "|2|" + c + "|1|" + d + "|0|", podium(ranking));
            assertEquals("NO.4|" + a + "|0|人|", texts(ranking.findViewById(R.id.list)));
        } finally {
            server.stop();
            server = shared;
            shared.start();
        }
    }

    @Test
    public void inviteRecordsShowEarnedAndPendingTabsWithPagedLists() throws Exception {
        UserBean me = login();
        // One valid and 21 pending invitees make 22 in all: the earned tab shows 1.0 and one
        // record, and the pending tab shows 21 records and 21.0.
        invite(me, 1, 21);
        ApprenticeDetailActivity detail = Robolectric.buildActivity(ApprenticeDetailActivity.class).setup().get();
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        assertEquals("已获得赏金", tabs.getTabAt(0).getText());
        assertEquals("赏金在路上", tabs.getTabAt(1).getText());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter();
        View earned = pages.getItem(0).getView(), pending = pages.getItem(1).getView();
        RecyclerView pendingList = pending.findViewById(R.id.list);
        // The pending list loads asynchronously, so the test waits for both its size and its
        // total.
        waitFor(() -> pendingList.getAdapter().getItemCount() == 21 && texts(pending).contains("|21.0|"));
        assertTrue(texts(earned), texts(earned).contains("已获得赏金（元）|1.0|今日赏金（元）|1.0|22|累计徒弟|22|今日徒弟|1|累计有效徒弟|1|今日有效徒弟|"));
        assertTrue(texts(earned), texts(earned).endsWith("|1.00元|"));
        assertEquals(1, ((RecyclerView) earned.findViewById(R.id.list)).getAdapter().getItemCount());
        assertTrue(texts(pending), texts(pending).startsWith("将获得赏金（元）|21.0|22|累计徒弟|"));
        assertEquals(View.GONE, pending.findViewById(R.id.card1).getVisibility());
    }

    @Test
    public void strategyScreenFromHomeBannerSharesTheLink() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppInfo.shareInfoBean != null);
        // The banner's first child is its pager, and the pager's first page opens the strategy
        // screen.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        click(pager.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApprenticeStrategyActivity.class.getName(), next.getComponent().getClassName());
        ApprenticeStrategyActivity strategy = Robolectric.buildActivity(ApprenticeStrategyActivity.class, next).setup().get();
        click(strategy.findViewById(R.id.goto_apprentice));
        PopupWindow popup = latestPopup();
        assertEquals(AppInfo.shareInfoBean.getLinkUrl(), qrText(popup));
        click(popup.getContentView().findViewById(R.id.cancel));
        assertFalse(popup.isShowing());
    }

    /** Clicks and lets ButterKnife's click debouncer re-enable clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of the given type, and fails the test if no
            // such tab exists.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static PopupWindow latestPopup() {
        // Robolectric records the last popup shown anywhere in the app, and it must still be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String qrText(PopupWindow popup) throws Exception {
        ImageView code = popup.getContentView().findViewById(R.id.img_code);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Copies the ARGB pixels row by row, with a stride equal to the width, for ZXing's
        // luminance source. decode throws if no QR code is found.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static RankingListActivity openRanking() {
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        // Waits for the list adapter to be set, taken as the sign that the ranking has loaded.
        waitFor(() -> ((RecyclerView) ranking.findViewById(R.id.list)).getAdapter() != null);
        return ranking;
    }

    private static String podium(RankingListActivity r) {
        StringBuilder sb = new StringBuilder();
        // Six fields in podium order, each followed by '|': name, then money, for gold, silver and
        // bronze.
        for (int id : new int[]{R.id.tv_gold_name, R.id.tv_gold_money, R.id.tv_silver_name, R.id.tv_silver_money, R.id.tv_bronze_name, R.id.tv_bronze_money}) {
            sb.append(((android.widget.TextView) r.findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    /** People register through the user's invite page; the first `valid` then pass task 401 (no uploads), returns the masked mobile. */
    private static String invite(UserBean inviter, int valid, int pending) throws Exception {
        SharedPreference.setTicket(inviter.getToken());
        // The ticket is set to the inviter first, so getShareLink returns the inviter's own link.
        invite(json(call(Api::getShareLink)).get("linkUrl").getAsString(), inviter, valid, pending);
        // Masks digits 4 to 7 of the mobile, so 13812345678 becomes 138****5678.
        return inviter.getMobile().substring(0, 3) + "****" + inviter.getMobile().substring(7);
    }

    private static void invite(String link, UserBean inviter, int valid, int pending) throws Exception {
        for (int i = 0; i < valid + pending; i++) {
            String mobile = newMobile();
            // The link already has a query string, so the mobile is appended with &.
            String page = new OkHttpClient().newCall(new Request.Builder().url(link + "&mobile=" + mobile).build())
                    .execute().body().string();
            assertTrue(page, page.contains("已接受邀请"));
            call(cb -> Api.getSmsCode(mobile, cb));
            // From here on, Api calls run as the new invitee, whose token is taken from the login
            // reply.
            SharedPreference.setTicket(json(call(cb -> Api.login(mobile, server.smsCode(mobile), cb))).get("token").getAsString());
            if (i < valid) {
                // Only the first valid invitees start task 401 and commit it.
                String exec = json(call(cb -> Api.startTask("", "", "", "401", cb))).get("execId").getAsString();
                call(cb -> Api.taskCommit(0, exec, "", "", 4012, cb));
            }
        }
        // Restores the inviter's ticket so that later calls act as the inviter again.
        SharedPreference.setTicket(inviter.getToken());
    }

    private static JsonObject json(String data) {
        return new JsonParser().parse(data).getAsJsonObject();
    }
}
