/*
 * Tests what tapping a row of a TaskListFragment does for each kind of task. A normal task first
 * checks usage access, then opens its steps screen. A quick task opens a dialog only after its
 * start time, and a second task asks before the one in progress is cancelled. Task-wall rows open
 * a web page and mini-program rows show a toast. host and row come from TaskListTest and give the
 * fragment and a row by its title. next reads the activity the fragment's host started, and
 * confirm checks a dialog's text and presses its confirm button.
 */
package com.qh.profit.ui.task;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.bean.UserBean;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.ui.WebViewActivity;
import com.qh.profit.ui.task.dialog.QuickTaskDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import static com.qh.profit.ui.task.TaskListTest.host;
import static com.qh.profit.ui.task.TaskListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenTaskTest extends AppTestBase {

    /**
     * Sets the usage-stats app-op for this app's uid. With MODE_IGNORED the list asks for access;
     * with MODE_ALLOWED it goes straight on.
     */
    private static void usageAccess(Context context, int mode) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    private static Intent next(TaskListFragment fragment) {
        // Returns null when nothing was started, which the quick-task test relies on.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /**
     * Returns the dialog so the caller can check that pressing confirm dismissed it.
     */
    private static Dialog confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.atv_dialog_text)).getText().toString());
        dialog.findViewById(R.id.atv_ture).performClick();
        return dialog;
    }

    private static void assertSteps(Intent intent, String taskId, int type) {
        assertEquals(RoutineTasksActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(taskId, intent.getStringExtra("taskid"));
        // A default of -1 makes a missing type extra fail the comparison.
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    @Test
    public void openingATaskNeedsUsageAccessThenOpensItsSteps() {
        login();
        TaskListFragment fragment = host(1, "高价任务", 1);
        usageAccess(fragment.getContext(), AppOpsManager.MODE_IGNORED);
        row(fragment, R.id.list, "书城App注册").performClick();
        Dialog dialog = confirm("开始任务需要开启运行时权限，否侧会无法获得奖励哦");
        // Confirming the access prompt opens the usage-access settings page and closes the prompt.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next(fragment).getAction());
        assertFalse(dialog.isShowing());

        usageAccess(fragment.getContext(), AppOpsManager.MODE_ALLOWED);
        row(fragment, R.id.list, "书城App注册").performClick();
        // Once access is allowed, the same tap skips the prompt and opens task 101's steps with
        // type 1.
        assertSteps(next(fragment), "101", 1);
    }

    @Test
    public void quickTaskOpensItsDialogOnlyWhenAvailable() {
        login();
        TaskListFragment fragment = host(4, "快速任务", 4);
        row(fragment, R.id.list, "视频App体验").performClick();
        // A quick task whose start time has not come shows a toast and opens no dialog.
        assertEquals("当前任务未到开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        row(fragment, R.id.list, "新闻App体验").performClick();
        Dialog quick = ShadowDialog.getLatestDialog();
        assertTrue(quick instanceof QuickTaskDialog && quick.isShowing());
        // The dialog fills its texts later, so the test waits for the task title to appear.
        waitFor(() -> texts(quick.getWindow().getDecorView()).contains("新闻App体验"));
        // An available quick task opens only its dialog, with no activity started.
        assertNull(next(fragment));
        // the content keeps its layout width, so both price rows fit
        View content = (View) quick.findViewById(R.id.aiv_task_icon).getParent();
        // 300 dp converted to pixels: at density 1.5 the content must be at least 450 px wide.
        assertTrue(content.getWidth() >= 300 * content.getResources().getDisplayMetrics().density);
        for (int id : new int[]{R.id.atv_install_price, R.id.atv_open_price}) {
            assertTrue(quick.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        assertEquals("+ 0.3 元", ((TextView) quick.findViewById(R.id.atv_open_price)).getText().toString());
    }

    @Test
    public void anotherTaskInProgressIsCancelledOnTheServerAfterConfirming() {
        login();
        TaskListFragment fragment = host(1, "高价任务", 1);
        // claimed while the list is shown, as from the steps screen; the rows are not redrawn
        TaskListTest.startTask("101");
        row(fragment, R.id.list, "书城App注册").performClick();
        // Tapping the same task that is already saved as in progress shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertSteps(next(fragment), "101", 1);

        row(fragment, R.id.list, "理财App开户").performClick();
        // A different task asks first. The dialog closes after the server cancels the old task,
        // then the new task's steps open and both saved ids are empty.
        Dialog dialog = confirm("当前已有进行中的任务，继续操作会放弃进行中的任务，是否继续");
        waitFor(() -> !dialog.isShowing());
        assertSteps(next(fragment), "102", 1);
        assertEquals("", SharedPreference.getTASKID());
        assertEquals("", SharedPreference.getExecid());
        // The rows are not redrawn on their own, so refresh is called before checking that the
        // in-progress label has gone.
        fragment.refresh();
        waitFor(() -> !texts(fragment.getView()).contains("进行中的任务"));
    }

    @Test
    public void taskWallEntriesSkipUsageAccessAndOpenTheirWalls() throws Exception {
        UserBean user = login();
        TaskListFragment games = host(3, "游戏任务", 3);
        // Access is refused here, yet the wall row opens anyway, since task-wall rows skip the
        // check.
        usageAccess(games.getContext(), AppOpsManager.MODE_IGNORED);
        row(games, R.id.list, "闲玩游戏").performClick();
        Intent web = next(games);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("闲玩游戏", web.getStringExtra("title"));
        Uri url = Uri.parse(web.getStringExtra("url"));
        String device = url.getQueryParameter("deviceid");
        assertFalse(device.isEmpty());
        assertEquals(user.getId(), url.getQueryParameter("appsign"));
        // The keycode is the MD5 of the app id, device id, "2", user id and secret joined in that
        // order.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_APP_ID" + device + "2" + user.getId() + "YOUR_APP_SECRET").getBytes("UTF-8"));
        // BigInteger(1, md5) reads the digest as positive, and %032x pads it to 32 hex digits, so
        // a digest starting with zero bytes keeps its leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("keycode"));

        TaskListFragment mini = host(5, "小程序", 5);
        row(mini, R.id.list, "愉悦小程序").performClick();
        // A mini-program row only shows its not-yet-open toast and opens no dialog.
        assertEquals("愉悦小程序暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
