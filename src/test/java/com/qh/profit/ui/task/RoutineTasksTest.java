/*
 * Tests the routine-task steps screen for several server tasks: claiming and giving up, app steps
 * with download, install and a foreground countdown, a submit step gated on earlier steps and
 * gyroscope readings, and app-store and other-app steps. open logs in, grants access, then waits
 * for the time label, the first step row and the saved exec id before settling. press clicks a
 * step's button, and reported waits for that step's toast and then its finish flag on the server.
 * The 2000dp-tall screen lets the list lay out every step row, since step returns null for a
 * position without a view holder.
 */
package com.qh.profit.ui.task;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.ui.task.suspend.TaskFloatUtil;
import com.qh.profit.utils.FileDownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.qh.profit.ui.task.QuickTaskTest.app;
import static com.qh.profit.ui.task.QuickTaskTest.grantAccess;
import static com.qh.profit.ui.task.QuickTaskTest.install;
import static com.qh.profit.ui.task.QuickTaskTest.floatShows;
import static com.qh.profit.ui.task.QuickTaskTest.floatWindow;
import static com.qh.profit.ui.task.QuickTaskTest.ringSweep;
import static com.qh.profit.ui.task.QuickTaskTest.runUntil;
import static com.qh.profit.ui.task.QuickTaskTest.runFloatService;
import static com.qh.profit.ui.task.QuickTaskTest.toFront;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class RoutineTasksTest extends AppTestBase {

    static TaskDetailBean detail(String taskId) {
        // Each call reads the task detail from the server again and maps the JSON onto
        // TaskDetailBean; QuickTaskTest uses it too.
        return new Gson().fromJson(call(cb -> Api.getTaskDetail(taskId, cb)), TaskDetailBean.class);
    }

    /** Opens the task screen as TaskAdapter does and waits for the claimed task's steps. */
    private static ActivityController<RoutineTasksActivity> open(String taskId, int type) {
        login();
        grantAccess();
        // The intent has no component; buildActivity fills in RoutineTasksActivity.
        Intent intent = new Intent().putExtra("taskid", taskId).putExtra("type", type);
        ActivityController<RoutineTasksActivity> controller = Robolectric.buildActivity(RoutineTasksActivity.class, intent).setup();
        RoutineTasksActivity activity = controller.get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.atv_time)).length() > 0 && step(activity, 0) != null
                && !SharedPreference.getExecid().isEmpty());
        settle();
        return controller;
    }

    private static View step(RoutineTasksActivity activity, int index) {
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.recycle_task_steps)).findViewHolderForAdapterPosition(index);
        // findViewHolderForAdapterPosition gives null for a position not laid out, so callers wait
        // instead of assuming a row.
        return holder == null ? null : holder.itemView;
    }

    private static void press(RoutineTasksActivity activity, int index) {
        waitFor(() -> step(activity, index) != null);
        step(activity, index).findViewById(R.id.atv_button).performClick();
    }

    private static void confirm() {
        // Presses the confirm button of whichever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.atv_ture).performClick();
    }

    private static void reported(String taskId, int index) {
        // Steps are counted from 1 in the toast: index 0 waits for the toast for step 1.
        waitFor(() -> ShadowToast.showedToast("第" + (index + 1) + "步上报成功"));
        // The server may record the step later than the toast, so this settles up to 50 times
        // before the final assert.
        for (int i = 0; i < 50 && detail(taskId).getSteps().get(index).getFinish() != 1; i++) settle();
        assertEquals(1, detail(taskId).getSteps().get(index).getFinish());
    }

    @Test
    public void claimSavesExecShowsStepsAndTimeThenGiveUpCancels() {
        RoutineTasksActivity activity = open("102", 1).get();
        assertEquals(detail("102").getExecId(), SharedPreference.getExecid());
        assertEquals("102", SharedPreference.getTASKID());
        assertEquals("1|任务步骤|理财App开户|下载应用|", texts(step(activity, 0)));
        for (int i = 1; i < 4; i++) assertTrue(texts(step(activity, i)).startsWith((i + 1) + "|任务步骤|"));
        TextView time = activity.findViewById(R.id.atv_time);
        assertEquals("+ 8.0 元|30:00", ((TextView) activity.findViewById(R.id.atv_price)).getText() + "|" + time.getText());
        // The time label counts down from 30:00 and must reach 29:00 within 70 s of fake time.
        runUntil(70, () -> "29:00".equals(time.getText().toString()));

        // The title bar's right button gives up the task. The screen finishes, both ids are
        // cleared, and the server no longer has an exec id.
        activity.findViewById(R.id.tv_title_bar_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals("任务放弃成功", ShadowToast.getTextOfLatestToast());
        assertEquals("|", SharedPreference.getExecid() + "|" + SharedPreference.getTASKID());
        assertNull(detail("102").getExecId());
    }

    @Test
    public void appStepsDownloadInstallCountDownCommitThenSubmit() {
        RoutineTasksActivity activity = open("102", 1).get();
        // Pressing step 0 and confirming starts the download through the float service and reports
        // step 0 when the file is saved.
        press(activity, 0);
        confirm();
        runFloatService();
        reported("102", 0);
        assertTrue(new File(FileDownloadUtils.DOWNLOAD_URL + "理财App开户.apk").isFile());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        press(activity, 1);
        // Step 1's dialog offers install, and confirming starts a view of the APK.
        assertEquals("安装", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.atv_ture)).getText().toString());
        confirm();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        toFront("com.example.finance");
        // 1:30 left out of a three-minute window is half the time, so the ring sweeps 180 degrees.
        runUntil(100, floatShows("1:30"));
        assertEquals(180f, ringSweep(), 0.01f);
        RecyclerView list = activity.findViewById(R.id.recycle_task_steps);
        // The current adapter is kept because the finished countdown makes the screen set a new
        // adapter, which shows that the steps were reloaded.
        RecyclerView.Adapter<?> steps = list.getAdapter();
        runUntil(100, () -> !TaskFloatUtil.isWindowShowing());
        waitFor(() -> "任务已完成，请返回App领取奖励把".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getAdapter() != steps && step(activity, 2) != null);
        assertEquals(1, detail("102").getSteps().get(1).getFinish());

        press(activity, 2);
        reported("102", 2);
        press(activity, 3);
        Intent commit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitExamineActivity.class.getName(), commit.getComponent().getClassName());
        // The last step opens CommitExamineActivity with task id 102 and the step number 1024.
        assertEquals("102|1024", commit.getStringExtra("taskid") + "|" + commit.getIntExtra("steps", 0));
    }

    private static void gyroscope(SensorManager sensors, Sensor gyro, int reading, float speed) {
        // Timestamps are 1 s plus 20 ms per reading: reading 0 is 1,000,000,000 ns and reading 2
        // is 1,040,000,000 ns. All three axes get the same speed.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(1_000_000_000L + reading * 20_000_000L).setValues(new float[]{speed, speed, speed}).build());
    }

    @Test
    public void submitNeedsEarlierStepsAndSliderWhenGyroscopeSawNoMovement() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
        RoutineTasksActivity activity = open("202", 2).get();
        // Submitting before step 0 is done only shows a toast and starts nothing.
        press(activity, 1);
        assertEquals("您还没有完成第一步", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw when nothing resolves the link, which
        // leads to the link-error toast. It is turned off so the next press records the view
        // intent.
        shadowOf(app()).checkActivities(true);
        press(activity, 0);
        assertEquals("链接地址异常", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).checkActivities(false);
        press(activity, 0);
        assertEquals(detail("202").getSteps().get(0).getLink(), shadowOf(activity).getNextStartedActivity().getDataString());
        reported("202", 0);

        // Two readings with zero speed mean no movement, so the submit press shows a slider dialog
        // instead of starting an activity.
        gyroscope(sensors, gyro, 0, 0);
        gyroscope(sensors, gyro, 1, 0);
        press(activity, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling the looper shows the dialog before its seek bar is looked up.
        shadowOf(getMainLooper()).idle();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.slider_seek_bar);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Drags the slider from x = 0 to its full width at half height; finishing the drag
            // opens the commit screen.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 0 : bar.getWidth(), bar.getHeight() / 2f, 0));
        }
        assertEquals(CommitExamineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A reading with nonzero speed counts as movement, so the next submit press goes straight
        // to the commit screen.
        gyroscope(sensors, gyro, 2, 1);
        press(activity, 1);
        assertEquals(CommitExamineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeAndWechatStepsOpenTheirAppAndReport() throws Exception {
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // The store package gets a market-scheme VIEW filter so the store step can resolve to it.
        install("com.example.appstore", market);
        install("com.tencent.mm");
        ActivityController<RoutineTasksActivity> controller = open("101", 1);
        RoutineTasksActivity activity = controller.get();
        reported("101", 0);
        press(activity, 0);
        confirm();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The step copies its keyword to the clipboard and opens the store package with a market
        // search URI for that keyword, URI-encoded.
        assertEquals("免费小说", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.appstore|market://search?q=" + android.net.Uri.encode("免费小说"), store.getPackage() + "|" + store.getDataString());
        // A second press of step 0 starts the countdown in the floating window for the opened app.
        press(activity, 0);
        confirm();
        runFloatService();
        toFront("com.example.bookcity");
        // asked twice before the first tick, still one second a tick
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(texts(floatWindow()).startsWith("1:"));
        runUntil(70, floatShows("1:0"));
        // half of this 2-minute window's own total, whatever window ran before
        assertEquals(180f, ringSweep(), 0.01f);
        // Destroying the screen ends it before task 201 opens a new one.
        controller.pause().stop().destroy();

        activity = open("201", 2).get();
        press(activity, 0);
        reported("201", 0);
        // Task 201's first step saves an image file and then launches the other installed package.
        assertTrue(new File(FileDownloadUtils.DOWNLOAD_URL + "关注公众号.jpg").isFile());
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
