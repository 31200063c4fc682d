/*
 * Runs the app end to end under Robolectric against a local ProfitServer on port 18089. The splash
 * screen is created, and the main looper is advanced two seconds of virtual time so the splash can
 * start its next screen. MainActivity is then built from that exact Intent, and after real time
 * has passed for server replies, the visible texts are printed and the decor view is rendered to
 * target/main-screen.png. The server is stopped in finally even when a step throws.
 */
package com.qh.profit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qh.profit.ui.MainActivity;
import com.qh.profit.ui.SplashActivity;
import com.qh.server.ProfitServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the app launched in its host from SplashActivity with the
 * server replacement running; prints what the main screen shows and saves a screenshot.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ProfitServer server = new ProfitServer(18089);
        server.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // idleFor moves the looper's virtual clock forward, so splash work delayed by up to
            // 2000 ms runs without waiting in real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
            // If the splash started nothing, next is null and the following line throws, ending
            // the run before MainActivity is built.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Twenty rounds of a 100 ms real sleep followed by idle give about two seconds for
            // replies arriving on other threads to be posted back and handled on the main looper.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
            }
            View root = main.getWindow().getDecorView();
            System.out.println("main screen shows:");
            printTexts(root);
            // The bitmap takes the laid-out decor view's size, which comes from the screen
            // qualifier in @Config; a zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view whose visibility is not VISIBLE, or that has no on-screen area, is skipped
        // together with its whole subtree, so offscreen pages and clipped items are not printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
