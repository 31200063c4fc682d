/*
 * Tests VerifyListActivity, which lists submitted task records with their review result, and
 * TaskFailDialog, which pages through the failure reasons of one record. Each test first creates
 * records through Api: submit claims a task with TaskListTest.startTask and commits a step,
 * optionally with a screenshot slot. The tests then open the list and wait for its rows. openFail
 * clicks a row, finds the dialog by its tag and waits until its counter shows that the reasons
 * have loaded.
 */
package com.qh.profit.ui.task;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.FileBean;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.ui.task.dialog.TaskFailDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyListTest extends AppTestBase {

    /** Claims a task and commits its submission step; the server reviews it before its next reply. */
    private static void submit(String taskId, int stepId, String info, String scSteps) {
        ReportBean[] done = {null};
        // The exec id returned by startTask ties this commit to the task just claimed.
        Api.taskCommit(1000, TaskListTest.startTask(taskId), info, scSteps, stepId, new ResultCallback<ReportBean>(null) {
            @Override
            public void onSuccess(ReportBean bean) {
                done[0] = bean;
            }
        });
        waitFor(() -> done[0] != null);
    }

    private static String slot(int step, String url) {
        // slot(2, "u") gives [{"step":2,"scNum":1,"scUrl":"u"}]. The url is inserted without
        // escaping, so it must not contain a quote.
        return "[{\"step\":" + step + ",\"scNum\":1,\"scUrl\":\"" + url + "\"}]";
    }

    private static RecyclerView list(int rows) {
        VerifyListActivity activity = Robolectric.buildActivity(VerifyListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Records arrive asynchronously, so the wait is for at least the given number of laid-out
        // rows.
        waitFor(() -> list.getChildCount() >= rows);
        return list;
    }

    private static TaskFailDialog openFail(RecyclerView list, int row, String count) {
        list.getChildAt(row).performClick();
        // Idling the main looper lets the click's fragment transaction run, so the dialog can be
        // found by its tag.
        shadowOf(getMainLooper()).idle();
        TaskFailDialog dialog = (TaskFailDialog) ((VerifyListActivity) list.getContext()).getSupportFragmentManager().findFragmentByTag("m1");
        // The counter reads "current/total", for example "1/2". It only matches once the dialog
        // has received its reasons.
        waitFor(() -> count.equals(text(dialog.getView(), R.id.count)));
        return dialog;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowTheirReviewAndAFailedOneOpensItsReasons() throws IOException {
        login();
        FileBean[] up = {null};
        // The image is uploaded first, so task 202's screenshot slot carries a URL the server
        // itself returned.
        Api.uploadImage(CommitExamineTest.image(), new ResultCallback<FileBean>(null) {
            @Override
            public void onSuccess(FileBean bean) {
                up[0] = bean;
            }
        });
        waitFor(() -> up[0] != null);
        submit("202", 2022, "", slot(2, up[0].getImgUrl()));
        submit("102", 1024, "", "");
        RecyclerView list = list(2);
        // Row 0 is expected to hold the failed record and row 1 the passed one.
        String failed = texts(list.getChildAt(0)), passed = texts(list.getChildAt(1));
        assertTrue(failed, failed.startsWith("理财App开户|（+8.0元）|理财|") && failed.endsWith("|不通过|"));
        assertTrue(passed, passed.startsWith("浏览活动页面|（+0.5元）|活动|") && passed.endsWith("|通过|"));

        list.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // Clicking a passed record opens no dialog.
        assertNull(((VerifyListActivity) list.getContext()).getSupportFragmentManager().findFragmentByTag("m1"));
        TaskFailDialog dialog = openFail(list, 0, "1/2");
        assertEquals("第1张截图未上传", text(dialog.getView(), R.id.desc));
    }

    @Test
    public void failReasonsArePagedWithTheirImages() {
        login();
        submit("202", 2022, "", "");
        // Task 301 gets a screenshot URL on the local test server that was not uploaded through
        // Api.
        submit("301", 3013, "", slot(3, "http://127.0.0.1:18089/files/sample_3013_1.png"));
        RecyclerView list = list(2);
        TaskFailDialog dialog = openFail(list, 0, "1/3");
        assertEquals("第1张截图不是上传的截图", text(dialog.getView(), R.id.desc));
        ViewPager pager = dialog.getView().findViewById(R.id.nav_list_pager);
        View page = pager.getChildAt(0);
        // Both images of the first page load asynchronously, so the test waits until each
        // ImageView has a drawable.
        waitFor(() -> ((ImageView) page.findViewById(R.id.image1)).getDrawable() != null
                && ((ImageView) page.findViewById(R.id.image2)).getDrawable() != null);
        // Jumping to the last page updates the counter to 3/3 and the text to that page's reason.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(dialog.getView(), R.id.count));
        assertEquals("未填写游戏昵称", text(dialog.getView(), R.id.desc));
        dialog.getView().findViewById(R.id.close).performClick();
        // Idling lets the dismissal complete before the next row is clicked.
        shadowOf(getMainLooper()).idle();

        TaskFailDialog other = openFail(list, 1, "1/1");
        assertEquals("第1张截图未上传", text(other.getView(), R.id.desc));
        // A record with one reason gives a pager with exactly one page.
        assertEquals(1, ((ViewPager) other.getView().findViewById(R.id.nav_list_pager)).getAdapter().getCount());
        other.getView().findViewById(R.id.close).performClick();
        shadowOf(getMainLooper()).idle();

        // closed again before its reasons arrive
        list.getChildAt(0).performClick();
        FragmentManager fragments = ((VerifyListActivity) list.getContext()).getSupportFragmentManager();
        // Only the pending transactions are run, without idling the looper, so the dialog is added
        // before its reasons have loaded.
        fragments.executePendingTransactions();
        TaskFailDialog closed = (TaskFailDialog) fragments.findFragmentByTag("m1");
        closed.dismiss();
        fragments.executePendingTransactions();
        // settle lets the outstanding reasons request finish after the dismissal. The dialog must
        // stay removed.
        settle();
        assertFalse(closed.isAdded());
    }

    @Test
    public void pagingEndsAfterTheShortLastPage() {
        login();
        // Eleven records fill a first page of ten and leave one row for the second page.
        for (int i = 0; i < 11; i++) submit("202", 2022, "", "");
        RecyclerView list = list(1);
        RecyclerView.Adapter adapter = list.getAdapter();
        waitFor(() -> adapter.getItemCount() >= 10);
        // Binding the last row makes the list ask for the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getItemCount() == 11);
        list.scrollToPosition(10);
        settle();
        list.scrollToPosition(0);
        // Scrolling away and back binds the last row again. The count staying at 11 shows that no
        // further page is requested or appended once the short page has arrived.
        list.scrollToPosition(10);
        settle();
        assertEquals(11, adapter.getItemCount());
    }
}
