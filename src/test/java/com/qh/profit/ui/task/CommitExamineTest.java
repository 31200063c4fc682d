/*
 * Robolectric tests for the screen where a claimed task's proof is submitted. The user logs in and
 * TaskListTest.startTask claims the task before open builds CommitExamineActivity, because the
 * assertions read the exec and task ids kept in SharedPreference and the balance from the server.
 * open passes a task id and step number and waits for the photo slots. pick fills one slot through
 * the album chooser with a fresh temporary file, and the tests then press commit. One test carries
 * a full submission through to the balance; the other shows commit refused when one slot was
 * filled twice.
 */
package com.qh.profit.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.data.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommitExamineTest extends AppTestBase {

    /**
     * Writes the decoded bytes of a fixed string to a new temp file with a .png suffix.
     * createTempFile gives each call its own path, so every pick returns a different URI even
     * though the content is the same.
     */
    static File image() throws IOException {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mP4P4OBJMQwqmFUw/DVAABeoJcQ6qV8zAAAAABJRU5ErkJggg=="));
        return file;
    }

    private static CommitExamineActivity open(String taskId, int step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitExamineActivity.class)
                .putExtra("taskid", taskId).putExtra("steps", step);
        // setup() runs create, start and resume. The wait for a first child of the photo list
        // makes sure getChildAt(slot) in pick finds a row rather than null.
        CommitExamineActivity activity = Robolectric.buildActivity(CommitExamineActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycle_photo)).getChildCount() > 0);
        return activity;
    }

    /** Taps a slot, chooses the album and hands the picker's result back; waits until the upload is shown. */
    private static void pick(CommitExamineActivity activity, int slot) throws IOException {
        View row = ((RecyclerView) activity.findViewById(R.id.recycle_photo)).getChildAt(slot);
        ImageView shown = row.findViewById(R.id.aiv_upload);
        // Kept so the wait below can tell the newly picked image from whatever the slot showed
        // before, including when the same slot is picked a second time.
        Drawable before = shown.getDrawable();
        shown.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Robolectric only records the started intent, so the picker's OK result is handed back by
        // hand with the temp file's URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        waitFor(() -> shown.getDrawable() != null && shown.getDrawable() != before);
        // A hidden add overlay is the sign that the slot now counts as filled.
        assertEquals(View.GONE, row.findViewById(R.id.aiv_upload_add).getVisibility());
    }

    @Test
    public void completeSubmissionClosesTaskScreensAndIsPaid() throws IOException {
        login();
        TaskListTest.startTask("101");
        Intent steps = new Intent(RuntimeEnvironment.getApplication(), RoutineTasksActivity.class)
                .putExtra("taskid", "101").putExtra("type", 1);
        Activity stepsScreen = Robolectric.buildActivity(RoutineTasksActivity.class, steps).setup().get();
        CommitExamineActivity activity = open("101", 1013);
        // Each of slots 0 and 1 gets its own file before commit; the second test shows what
        // happens otherwise.
        pick(activity, 0);
        pick(activity, 1);
        RecyclerView info = activity.findViewById(R.id.recycle_info);
        ((EditText) info.getChildAt(0).findViewById(R.id.adt_info)).setText("13800000000");
        ((EditText) info.getChildAt(1).findViewById(R.id.adt_info)).setText("读者");
        activity.findViewById(R.id.atv_commit).performClick();
        waitFor(activity::isFinishing);
        // Finishing the commit screen also finishes the steps screen built above and clears both
        // saved ids, so no task stays in progress.
        assertTrue(stepsScreen.isFinishing());
        assertEquals("提交成功，请等待审核结果", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreference.getExecid());
        assertEquals("", SharedPreference.getTASKID());

        // The one-element array lets the anonymous callback hand its bean to the waiting lambda,
        // which can only read effectively final locals.
        IncomeInfoBean[] income = {null};
        Api.getBalance(new ResultCallback<IncomeInfoBean>(null) {
            @Override
            public void onSuccess(IncomeInfoBean bean) {
                income[0] = bean;
            }
        });
        waitFor(() -> income[0] != null);
        // The balance is read back from the server after the submission and compared within 0.001.
        assertEquals(3.5, income[0].getBalance(), 0.001);
    }

    @Test
    public void commitNeedsADistinctImageInEverySlot() throws IOException {
        login();
        String execId = TaskListTest.startTask("101");
        CommitExamineActivity activity = open("101", 1013);
        pick(activity, 0);
        // Picking slot 0 twice leaves slot 1 empty, so commit shows the toast asking for as many
        // images as the sample shows.
        pick(activity, 0);
        activity.findViewById(R.id.atv_commit).performClick();
        assertEquals("请按示例图上传相应数量的图片", ShadowToast.getTextOfLatestToast());
        // settle lets any pending work run before checking that the screen stayed open and the
        // exec id from the claim was kept.
        settle();
        assertFalse(activity.isFinishing());
        assertEquals(execId, SharedPreference.getExecid());
    }
}
