/*
 * Tests WithdrawActivity against the test server. The fee line follows the amount chosen, and
 * failed checks stop submission with a toast. A WeChat payout needs a binding made through
 * BindWechatActivity. After a withdrawal the balance is read back with income(). open waits until
 * the balance and the first fee are shown, and submit idles the looper before clicking and reading
 * the latest toast.
 */
package com.qh.profit.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.ui.account.BindWechatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.qh.profit.ui.sign.SignInTest.income;
import static com.qh.profit.ui.sign.SignInTest.signDays;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawToAlipayShowsServerFeeAndLowersBalance() {
        login();
        signDays(7);
        WithdrawActivity w = open("3.9");
        // The first preset, 3 yuan, is chosen at start: 2% of 3 is 0.06.
        assertEquals("提现手续费率为2%，手续费总额为0.06元", text(w, R.id.withdraw_fee));
        RecyclerView presets = w.findViewById(R.id.list);
        assertEquals("3元|5元|10元|50元|100元|500元|", texts(presets));
        presets.getChildAt(1).performClick();
        // The second preset is 5 yuan, and 2% of 5 gives 0.1.
        waitFor(() -> text(w, R.id.withdraw_fee).equals("提现手续费率为2%，手续费总额为0.1元"));
        assertEquals("-x----", checks(presets));
        // the screen keeps its fee when the pay type changes: it is what the server charges then
        w.findViewById(R.id.rb_zhifubao).performClick();
        assertEquals(View.VISIBLE, w.findViewById(R.id.account).getVisibility());
        settle();
        assertEquals("提现手续费率为2%，手续费总额为0.1元", text(w, R.id.withdraw_fee));
        // The server, asked directly, returns the same rate and fee for 5.
        assertEquals("{\"feeRate\":0.02,\"fee\":0.1}", call(cb -> Api.withdrawFee("5", "2", "0", cb)));
        ((EditText) w.findViewById(R.id.account)).setText("pay@example.com");
        ((EditText) w.findViewById(R.id.user_name)).setText("张三");
        // 5 yuan exceeds the balance of 3.9, so submission is refused.
        submit(w, "提现金额不得大于余额");
        presets.getChildAt(0).performClick();
        waitFor(() -> text(w, R.id.withdraw_fee).equals("提现手续费率为2%，手续费总额为0.06元"));
        w.findViewById(R.id.submit).performClick();
        waitFor(w::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        IncomeInfoBean after = income();
        // The balance was 3.9 and 3.0 was withdrawn, which leaves 0.9. The 0.06 fee is not taken
        // from the balance on top of that.
        assertEquals(0.9, after.getBalance(), 1e-9);
        assertEquals(3.0, after.getTotalWithdraw(), 0);
        server.shiftDays(-7);
    }

    @Test
    public void checksStopSubmitWithTheirMessagesAndWechatNeedsBinding() {
        login();
        signDays(4);
        call(cb -> Api.obtainWelfare("1", cb));
        WithdrawActivity w = open("1.1");
        // The welfare claim above makes one item available here.
        assertEquals("1", text(w, R.id.tv_one_count));
        w.findViewById(R.id.tv_has_one).performClick();
        waitFor(() -> text(w, R.id.withdraw_fee).equals("提现手续费率为0%，手续费总额为0.0元"));
        assertEquals("0", text(w, R.id.tv_one_count));
        // Using the item sets the fee rate to 0% and unchecks every preset.
        assertEquals("------", checks(w.findViewById(R.id.list)));

        w.findViewById(R.id.rb_zhifubao).performClick();
        ((EditText) w.findViewById(R.id.account)).setText("ab");
        ((EditText) w.findViewById(R.id.user_name)).setText("张三");
        // A two-character account is refused. The next step shows that a three-character one
        // passes this check.
        submit(w, "请输入正确的账号");
        ((EditText) w.findViewById(R.id.account)).setText("abc");
        ((EditText) w.findViewById(R.id.user_name)).setText("张");
        submit(w, "请输入正确的姓名");
        w.findViewById(R.id.rb_wechat).performClick();
        // Choosing WeChat hides the account field, so only the name is still checked.
        assertEquals(View.GONE, w.findViewById(R.id.account).getVisibility());
        ((EditText) w.findViewById(R.id.user_name)).setText("张三");
        submit(w, "请先完成微信绑定");
        View bind = w.findViewById(R.id.btn_bind_wx);
        assertEquals(View.VISIBLE, bind.getVisibility());

        shadowOf(getMainLooper()).idle();
        bind.performClick();
        // The click starts BindWechatActivity for a result. Robolectric records the intent instead
        // of launching the activity.
        Intent request = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(BindWechatActivity.class.getName(), request.getComponent().getClassName());
        BindWechatActivity wechat = Robolectric.buildActivity(BindWechatActivity.class, request).setup().get();
        wechat.findViewById(R.id.btn_bind).performClick();
        waitFor(wechat::isFinishing);
        // The OK result is handed back to the withdraw screen by hand, which makes it hide the
        // bind button.
        shadowOf(w).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(View.GONE, bind.getVisibility());
        w.findViewById(R.id.submit).performClick();
        waitFor(w::isFinishing);
        IncomeInfoBean after = income();
        // The balance falls from 1.1 to 0.1, and the item count drops to 0.
        assertEquals(0.1, after.getBalance(), 1e-9);
        assertEquals(0, after.getCardCount());
        server.shiftDays(-4);
    }

    private static WithdrawActivity open(String balance) {
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> text(w, R.id.tv_balance).equals(balance) && !text(w, R.id.withdraw_fee).isEmpty());
        return w;
    }

    private static void submit(WithdrawActivity w, String message) {
        // Idling first runs pending main-thread work, so the toast read afterwards is the one from
        // this click.
        shadowOf(getMainLooper()).idle();
        w.findViewById(R.id.submit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static String text(WithdrawActivity w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** Per preset: x checked, - not. */
    private static String checks(RecyclerView presets) {
        StringBuilder sb = new StringBuilder();
        // Only laid-out presets are read. With six presets and the second checked, the result is
        // "-x----".
        for (int i = 0; i < presets.getChildCount(); i++) {
            sb.append(((CheckBox) presets.getChildAt(i).findViewById(R.id.check)).isChecked() ? 'x' : '-');
        }
        return sb.toString();
    }
}
