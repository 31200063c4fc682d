/*
 * Tests the quick task from the main screen's page at index 3 through download, install, a
 * countdown that runs only while the target app is in front, and the automatic commit. The static
 * helpers are shared with RoutineTasksTest and fake the device around the app. install registers a
 * launchable package, grantAccess grants usage and overlay rights, toFront posts a foreground
 * usage event, and runUntil advances the main looper's clock. floatWindow, ringSweep and
 * floatShows read the overlay FloatService adds to the window manager, so runFloatService must run
 * before them.
 */
package com.qh.profit.ui.task;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qh.profit.AppTestBase;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.ui.MainActivity;
import com.qh.profit.ui.task.suspend.FloatService;
import com.qh.profit.ui.task.suspend.TaskFloatUtil;
import com.qh.profit.ui.task.suspend.TaskFloatWindow;
import com.qh.profit.utils.FileDownloadUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static com.qh.profit.ui.task.RoutineTasksTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuickTaskTest extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter so the package resolves as installed and
     * launchable. Extra filters, such as a market VIEW filter, make it answer those intents too.
     */
    static void install(String pkg, IntentFilter... more) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        for (IntentFilter filter : more) pm.addIntentFilterForActivity(main, filter);
    }

    /** Grants usage access and overlays, as the user does in the settings. */
    static void grantAccess() {
        shadowOf(app()).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Runs the floating-window service the app asked for (Robolectric only records the start). */
    static void runFloatService() {
        Intent intent;
        // Drains the recorded service starts in order until FloatService is found. If it was never
        // started, the queue runs out and the null intent throws on getComponent.
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (!FloatService.class.getName().equals(intent.getComponent().getClassName()));
        // startCommand with flags 0 and start id 1 runs onStartCommand as the system would after
        // create.
        Robolectric.buildService(FloatService.class, intent).create().startCommand(0, 1);
    }

    static void toFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped one millisecond in the past so that a query ending at the current
        // time includes it.
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    static View floatWindow() {
        // Returns null when no TaskFloatWindow is attached, that is, before the service runs or
        // after the window closes.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof TaskFloatWindow) return v;
        }
        return null;
    }

    /** The progress ring's drawn sweep in degrees. */
    static float ringSweep() {
        // Drawing onto a 100x100 off-screen bitmap lets the shadow canvas record the arcs; arc 0
        // is the first one drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        floatWindow().findViewById(R.id.progress_bar).draw(canvas);
        return shadowOf(canvas).getDrawnArc(0).sweepAngle;
    }

    /** Advances the clock in 100 ms steps until the condition holds. */
    static void runUntil(int seconds, BooleanSupplier done) {
        // At most seconds × 10 steps of 100 ms: runUntil(70, ...) tries 700 steps, 70 s of fake
        // time. The final assert fails the test if the condition never held.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done.getAsBoolean());
    }

    static BooleanSupplier floatShows(String status) {
        // The window's texts must be exactly the status followed by one "|", so the status is the
        // only visible text.
        return () -> floatWindow() != null && texts(floatWindow()).equals(status + "|");
    }

    static View find(View root, String text) {
        // A depth-first search that returns the first TextView whose whole text matches, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static ActivityController<MainActivity> quickTaskPage() {
        login();
        grantAccess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(3);
        return controller;
    }

    private static Dialog openQuickTask(Activity main) {
        View[] name = {null};
        // The assignment inside the lambda stores the found view for use after the wait.
        waitFor(() -> (name[0] = find(main.getWindow().getDecorView(), "新闻App体验")) != null);
        View row = name[0];
        while (row.getId() != R.id.ray_task) row = (View) row.getParent();
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns only once the install price is filled in, so callers can read the button label
        // and prices right away.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.atv_install_price)).length() > 0);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void quickTaskCountsDownOnlyWhileAppInFrontThenCommits() {
        MainActivity main = quickTaskPage().get();
        Dialog dialog = openQuickTask(main);
        assertEquals("立即下载|+ 0.6 元|+ 0.3 元", text(dialog, R.id.atv_button) + "|"
                + text(dialog, R.id.atv_install_price) + "|" + text(dialog, R.id.atv_open_price));
        // The countdown needs the exec id that opening the dialog obtains from the server.
        waitFor(() -> detail("401").getExecId() != null);

        dialog.findViewById(R.id.atv_button).performClick();
        // Pressing the download button closes the dialog and asks for the floating-window service,
        // which is run by hand next.
        assertFalse(dialog.isShowing());
        runFloatService();
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(FileDownloadUtils.DOWNLOAD_URL + "新闻App体验.apk").isFile());
        // The app is not in front yet, so five more seconds leave the window at 2:0 with no
        // countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2:0|", texts(floatWindow()));

        toFront("com.example.news");
        // Once the app is in front the window counts from 2:0 to 1:0, half of two minutes, so the
        // ring sweeps 180 of 360 degrees.
        runUntil(70, floatShows("1:0"));
        assertEquals(180f, ringSweep(), 0.01f);
        // When the countdown ends the window closes, the done toast shows, and the audit list
        // holds the task with status pass.
        runUntil(70, () -> !TaskFloatUtil.isWindowShowing());
        waitFor(() -> "任务已完成，请返回App领取奖励把".equals(ShadowToast.getTextOfLatestToast()));
        String audits = call(cb -> Api.getTaskAuditList(1, cb));
        assertTrue(audits, audits.contains("\"title\":\"新闻App体验\"") && audits.contains("\"status\":\"pass\""));
    }

    @Test
    public void quickTaskButtonInstallsDownloadedApkAndOpensInstalledApp() throws Exception {
        ActivityController<MainActivity> controller = quickTaskPage();
        MainActivity main = controller.get();
        FileDownloadUtils.getInstance(main);
        // getInstance is called first, before the APK is written to DOWNLOAD_URL. A three-byte
        // file there turns the button into the install label instead of the download one.
        try (FileOutputStream out = new FileOutputStream(FileDownloadUtils.DOWNLOAD_URL + "新闻App体验.apk")) {
            out.write(new byte[]{1, 2, 3});
        }
        Dialog dialog = openQuickTask(main);
        assertEquals("安装", text(dialog, R.id.atv_button));
        dialog.findViewById(R.id.atv_button).performClick();
        // The install button starts a view of the file with the Android package MIME type and
        // toasts that the trial has started.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        assertEquals("任务开始，体验时间结束后可领取奖励", ShadowToast.getTextOfLatestToast());

        install("com.example.news");
        dialog = openQuickTask(main);
        // With the package installed, the button becomes the open-and-try label, and pressing it
        // launches that package.
        assertEquals("打开并体验", text(dialog, R.id.atv_button));
        waitFor(() -> detail("401").getSteps().get(0).getFinish() == 1);
        dialog.findViewById(R.id.atv_button).performClick();
        assertEquals("com.example.news", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // leaving the app while the trial runs ends its countdown
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
