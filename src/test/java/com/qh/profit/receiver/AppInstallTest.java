/*
 * Checks that a package-added broadcast redraws an open RoutineTasksActivity for task 101. After a
 * login and a started task, the step list shows the download step. Registering the package alone
 * leaves the list unchanged; only the ACTION_PACKAGE_ADDED broadcast moves it to the open-and-try
 * step.
 */
package com.qh.profit.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.ui.task.RoutineTasksActivity;
import com.qh.profit.ui.task.TaskListTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppInstallTest extends AppTestBase {

    @Test
    public void installingThePackageRedrawsTheOpenTaskSteps() throws Exception {
        login();
        TaskListTest.startTask("101");
        Context context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, RoutineTasksActivity.class).putExtra("taskid", "101").putExtra("type", 1);
        RoutineTasksActivity steps = Robolectric.buildActivity(RoutineTasksActivity.class, open).setup().get();
        waitFor(() -> texts(steps.findViewById(R.id.recycle_task_steps)).contains("|下载应用|"));

        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.bookcity";
        // The assertion after settle shows that adding the package to the shadow package manager
        // does not by itself redraw the steps.
        shadowOf(context.getPackageManager()).installPackage(app);
        settle();
        assertTrue(texts(steps.findViewById(R.id.recycle_task_steps)).contains("|下载应用|"));
        // The package name in the data Uri matches the installed package, so the receiver can tie
        // the broadcast to task 101's app.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bookcity")));
        waitFor(() -> texts(steps.findViewById(R.id.recycle_task_steps)).contains("|打开并体验|"));
    }
}
