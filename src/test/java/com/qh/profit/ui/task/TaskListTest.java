/*
 * Tests TaskListFragment, hosted alone in a bare AppCompatActivity, and the task pager of
 * MainActivity. They check what the lists show before and after login, the fixed entries of some
 * list types, and the separate section for tasks already started. The helpers host a fragment,
 * read the text of a list, and wait for a titled row. startTask claims a task through Api and
 * stores its ids; VerifyListTest also uses it.
 */
package com.qh.profit.ui.task;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.StartTaskBean;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskListTest extends AppTestBase {

    static TaskListFragment host(int type, String title, int category) {
        // Robolectric builds the activity and runs setup(), so it is resumed and can take a
        // fragment at once.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskListFragment fragment = TaskListFragment.newInstance(type, title, category);
        // commitNow attaches the fragment synchronously, so getView() already returns its view
        // when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static String shown(TaskListFragment fragment, int listId) {
        // texts joins the texts of the views, each followed by "|", as the assertions in these
        // tests expect. Only rows that are laid out contribute.
        return texts(fragment.getView().findViewById(listId));
    }

    /** The row of the list showing the title, waiting for it to appear. */
    static View row(TaskListFragment fragment, int listId, String title) {
        // The list fills asynchronously, so the wait comes before the search. The loop then looks
        // only at the rows currently laid out (getChildCount), not at every adapter item.
        waitFor(() -> shown(fragment, listId).contains(title));
        RecyclerView list = fragment.getView().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i).findViewById(R.id.ray_task);
        }
        // The title reached the list text, but no single row held all of it.
        throw new AssertionError(title);
    }

    /** Claims the task on the server and keeps its ids as the task screen does. */
    public static String startTask(String taskId) {
        // A one-element array lets the anonymous callback hand its result back. waitFor then polls
        // until the callback has run.
        StartTaskBean[] started = {null};
        Api.startTask("f", "m", "m", taskId, new ResultCallback<StartTaskBean>(null) {
            @Override
            public void onSuccess(StartTaskBean bean) {
                started[0] = bean;
            }
        });
        waitFor(() -> started[0] != null);
        // The exec id returned here is the one VerifyListTest passes to Api.taskCommit.
        SharedPreference.setExecid(started[0].getExecId());
        SharedPreference.setTASKID(taskId);
        return started[0].getExecId();
    }

    @Test
    public void listsLoadOnLoginWithRunningSection() {
        TaskListFragment fragment = host(1, "高价任务", 1);
        settle();
        // Before login the list shows only its empty text and has no running-task section.
        assertTrue(shown(fragment, R.id.list).contains("暂无数据"));
        assertFalse(texts(fragment.getView()).contains("进行中的任务"));

        login();
        // The task is started before the login event, so the reload that follows already finds one
        // running task.
        startTask("101");
        // Posting this event, not hosting a new fragment, is what makes the existing fragment load
        // again.
        EventBus.getDefault().post(new MessageEvent(25, "login"));
        row(fragment, R.id.list, "理财App开户");
        waitFor(() -> texts(fragment.getView()).contains("进行中的任务"));
        String all = shown(fragment, R.id.list);
        assertTrue(all, all.contains("书城App注册") && all.contains("应用商店搜索下载并注册") && all.contains("+ 8.0 元"));
        String running = shown(fragment, R.id.list_my_task);
        // The only started task is 101. The running list shows 书城App注册 and not the other row,
        // while the full list still contains both.
        assertTrue(running, running.contains("书城App注册") && !running.contains("理财App开户"));
    }

    @Test
    public void fixedEntriesQuickRunDateAndEmptyView() {
        login();
        TaskListFragment games = host(3, "游戏任务", 3);
        row(games, R.id.list, "闲玩游戏");
        assertTrue(shown(games, R.id.list).contains("消除游戏试玩"));
        // Type 3 shows fixed entries and no running section, although the user is logged in.
        assertFalse(texts(games.getView()).contains("进行中的任务"));

        TaskListFragment mini = host(5, "小程序", 5);
        row(mini, R.id.list, "愉悦小程序");
        assertTrue(shown(mini, R.id.list).contains("小程序打卡"));

        // Task 401 is started before the type 4 fragment is created. Its running list then shows a
        // dated row that begins with "今天 | ".
        startTask("401");
        TaskListFragment quick = host(4, "快速任务", 4);
        row(quick, R.id.list_my_task, "今天 | ");
        assertFalse(shown(quick, R.id.list).contains("闲玩游戏"));

        // Type 6 with an empty title is expected to show only the empty text.
        TaskListFragment none = host(6, "", 6);
        settle();
        assertTrue(shown(none, R.id.list).contains("暂无数据"));
    }

    /** Jumping three tabs away makes the home pager drop page 0's view and build it again. */
    @Test
    public void homeTaskPageKeepsWorkingAfterSwitchingTypesBackAndForth() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        waitFor(() -> texts(pager).contains("书城App注册"));
        // false turns off smooth scrolling, so the jump to page 3 happens at once.
        pager.setCurrentItem(3, false);
        waitFor(() -> texts(pager).contains("新闻App体验"));
        pager.setCurrentItem(0, false);
        // Waiting for this text again shows that the rebuilt page 0 loaded its list a second time.
        waitFor(() -> texts(pager).contains("书城App注册"));
    }
}
