/*
 * Tests the sample-image flow of a claimed task. The steps screen's example button starts an
 * activity whose sclist extra holds the image URLs. The test builds ExampleImageActivity from that
 * recorded intent itself, because Robolectric does not launch it. It then checks for one row per
 * URL and that tapping a row opens ExampleDialog with the large image.
 */
package com.qh.profit.ui.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.ui.task.dialog.ExampleDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExampleImageTest extends AppTestBase {

    @Test
    public void sampleImagesAreListedAndOneTappedShowsLarge() {
        login();
        TaskListTest.startTask("101");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoutineTasksActivity.class).putExtra("taskid", "101").putExtra("type", 1);
        RoutineTasksActivity steps = Robolectric.buildActivity(RoutineTasksActivity.class, open).setup().get();
        // The example button is pressed only once the step list has an adapter, that is, once the
        // task detail has arrived.
        waitFor(() -> ((RecyclerView) steps.findViewById(R.id.recycle_task_steps)).getAdapter() != null);
        steps.findViewById(R.id.atv_example).performClick();
        Intent next = shadowOf(steps).getNextStartedActivity();
        List<String> urls = next.getStringArrayListExtra("sclist");
        // Two URLs are expected for this task, the first ending with the file name of sample 1 for
        // step 1013.
        assertEquals(2, urls.size());
        assertTrue(urls.get(0), urls.get(0).endsWith("files/sample_1013_1.png"));

        ExampleImageActivity samples = Robolectric.buildActivity(ExampleImageActivity.class, next).setup().get();
        RecyclerView list = samples.findViewById(R.id.recycle_example);
        assertEquals(2, list.getAdapter().getItemCount());
        // The click waits until the row's thumbnail has loaded, so the dialog is opened from a
        // fully bound row.
        waitFor(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.eiv_image)).getDrawable() != null);
        list.getChildAt(0).findViewById(R.id.eiv_image).performClick();
        ExampleDialog dialog = (ExampleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView large = dialog.findViewById(R.id.aiv_example);
        waitFor(() -> large.getDrawable() != null);
        int width = samples.getWindowManager().getDefaultDisplay().getWidth();
        // The dialog window is 80% of the screen width, truncated to an int: a 480-px display
        // gives (int) 384.0 = 384.
        assertEquals((int) (width * 0.8), dialog.getWindow().getAttributes().width);
    }
}
