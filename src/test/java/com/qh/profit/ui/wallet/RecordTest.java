/*
 * Builds an income history through Api calls (sign-ins, a welfare claim, two task rewards and one
 * withdrawal). It then checks RecordActivity's totals, its newest rows, the toast behind a
 * withdrawal's remark, and loading of the second page.
 */
package com.qh.profit.ui.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.qh.profit.ui.sign.SignInTest.signDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordTest extends AppTestBase {

    @Test
    public void recordsShowIncomeByKindLoadNextPageAndToastRemark() {
        login();
        signDays(7);
        call(cb -> Api.obtainWelfare("2", cb));
        for (int i = 0; i < 2; i++) {
            // call returns the raw JSON reply. execId is read from it, so each of the two rounds
            // commits the task it has just claimed.
            String exec = new JsonParser().parse(call(cb -> Api.startTask("f", "m", "x", "401", cb))).getAsJsonObject().get("execId").getAsString();
            call(cb -> Api.taskCommit(0, exec, "", "", 4012, cb));
        }
        call(cb -> Api.doWithdraw(2, "pay@example.com", "3", "", "张三", "0", cb));

        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.list);
        // The wait covers both the rows and the withdrawal total, since the two load separately.
        waitFor(() -> list.getChildCount() > 0 && texts(records.findViewById(R.id.withdraw)).equals("7.1|"));
        assertTrue(texts(records.getWindow().getDecorView()).contains("|任务：1.2|收徒：0.0|签到：5.9|"));
        View withdrawal = list.findViewHolderForAdapterPosition(0).itemView;
        // The timestamp part only allows digits, dashes, colons and spaces.
        assertTrue(texts(withdrawal), texts(withdrawal).matches("提现到支付宝\\|[-\\d :]+\\|-3.00元\\|处理中\\|"));
        withdrawal.findViewById(R.id.remark).performClick();
        assertEquals("提现处理中，手续费0.06元，预计到账2.94元（支付宝：pay@example.com）", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list.getChildAt(1)), texts(list.getChildAt(1)).matches("任务奖励：新闻App体验\\|[-\\d :]+\\|\\+0.60元\\|"));

        // The first page holds ten rows. Scrolling to row 9 binds the last row, which loads the
        // eleventh.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // The last row is the sign-in reward of day 1.
        assertTrue(texts(list.findViewHolderForAdapterPosition(10).itemView).startsWith("签到奖励（第1天）|"));
        // Shifts the server's days back by seven, matching the seven days signed above.
        server.shiftDays(-7);
    }
}
