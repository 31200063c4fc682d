/*
 * Shows one floating overlay window above other apps and updates its progress ring, status text
 * and image, keeping all state in static fields. show checks the overlay permission and either
 * starts FloatService or opens the permission screen. createWindow adds the window once and
 * dismiss removes it; the update methods do nothing unless a window is present. Images download on
 * a background thread with a Glide fallback, and each view change is posted to the activity's UI
 * thread after a fresh window check.
 */
package com.qh.profit.ui.task.suspend;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qh.profit.R;
import com.qh.profit.ui.task.view.AroundCircleView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class TaskFloatUtil {

    // TaskFloat的实例
    private static TaskFloatWindow window;

    // TaskFloat的布局参数
    private static WindowManager.LayoutParams windowParams;

    // 用于创建或移除悬浮窗。
    private static WindowManager mWindowManager;

    private static ActivityManager mActivityManager;

    private static URL myFileUrl = null;
    /**
     * Holds the last downloaded image; it is written on the download thread and read inside the
     * UI-thread callbacks.
     */
    private static Bitmap bitmap = null;

    /**
     * Holds the maximum taken from the first updateUsedPercent call since start or the last
     * dismiss; the maximum passed in later calls is ignored.
     */
    private static int maxs;

    /**
     * Stays true until the first progress update after start or dismiss, and gates the capture of
     * maxs.
     */
    private static boolean percents = true;

    public static void show(Activity activity) {
        // Overlay permission is a runtime setting only from API 23 onward; below that, the service
        // starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(activity)) {
                Intent intent = new Intent(activity, FloatService.class);
                activity.startService(intent);
            } else {
                //若没有权限，提示获取.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                Toast.makeText(activity, "需要取得权限以使用悬浮窗", Toast.LENGTH_SHORT).show();
                activity.startActivity(intent);
            }
        } else {
            // SDK在23以下，不用管.
            activity.startService(new Intent(activity, FloatService.class));
        }
    }

    /**
     * Returns whether overlays are allowed, and when they are denied it opens the settings screen
     * and returns false. Below API 23 it also starts FloatService, which the granted branch on
     * newer versions does not do.
     */
    public static boolean getDrawOverLays(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(activity)) {
                return true;
            } else {
                //若没有权限，提示获取.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                Toast.makeText(activity, "需要取得权限以使用悬浮窗", Toast.LENGTH_SHORT).show();
                activity.startActivity(intent);
                return false;
            }
        } else {
            // SDK在23以下，不用管.
            activity.startService(new Intent(activity, FloatService.class));
            return true;
        }
    }


    /**
     * 创建TaskFloat，并将其加载到桌面上。
     *
     * @param context Context
     */
    public static void createWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        // This guard stops a repeated call from adding a second view while one is shown.
        if (window == null) {
            window = new TaskFloatWindow(context);
            // The params are built once and kept across dismissals, so a recreated window reuses
            // the same object and any values written into it.
            if (windowParams == null) {
                windowParams = new WindowManager.LayoutParams();
                windowParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
                windowParams.format = PixelFormat.RGBA_8888; // 设置图片格式
                windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 设置Window flag
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.width = TaskFloatWindow.viewWidth;
                windowParams.height = TaskFloatWindow.viewHeight;
                // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left
                // corner.
                windowParams.x = 100;
                windowParams.y = 100;
            }
            // Overrides the type set above: API 26 and later require TYPE_APPLICATION_OVERLAY for
            // app overlay windows, while older versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            window.setParams(windowParams);
            windowManager.addView(window, windowParams);

        }
    }

    /**
     * 将TaskFloat从桌面移除。
     *
     * @param context Context
     */
    public static void dismiss(Context context) {
        if (window != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(window);
            window = null;
            // Lets the next window record its own maximum on its first progress update.
            percents = true;
        }
    }


    /**
     * 更新TaskFloat中的进度，最大值只在第一次调用时记录
     *
     * @param usedPercent 当前进度
     */
    public static void updateUsedPercent(int usedPercent, int maxs) {
        if (window != null) {
            AroundCircleView percentView = window.findViewById(R.id.progress_bar);
            // percents is set back to true by dismiss, so each new window takes its own maxs.
            if (percents) {
                percents = false;
                // The class name is needed because the parameter maxs shadows the field. Example:
                // calls with (30, 100) and then (60, 200) draw 30 of 100 and then 60 of 100.
                TaskFloatUtil.maxs = maxs;
            }
            percentView.setProgress(usedPercent, TaskFloatUtil.maxs);

        }
    }

    /**
     * 设置网络图片
     *
     * @param url 图片路径
     */

    public static void setPerCentImage(Activity activity, String url) {
        // Network access is not allowed on the main thread, so the download and any Glide fallback
        // run on this new thread.
        new Thread() {
            @Override
            public void run() { //定义需要后台处理的任务
                try {
                    myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream yields null for data it cannot decode, which sends control to
                    // the Glide retry.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap != null && window != null && !"".equals(bitmap)) {
                        // Views may be touched only on the UI thread.
                        activity.runOnUiThread(() -> {
                            // The window may have been dismissed since the check above.
                            if (window == null) return;
                            AroundCircleView percentImage = window.findViewById(R.id.progress_bar);
                            percentImage.setImageBitmap(bitmap);
                        });
                    } else {
                        reloadBItMap(activity, url);
                    }

                } catch (IOException e) {
                    reloadBItMap(activity, url);
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //重新下载【Glide下载】
    private static void reloadBItMap(Activity activity, String url) {
        try {
            // get() blocks until Glide delivers a bitmap sized for a 360 by 480 target, so this
            // call must stay off the main thread.
            bitmap = Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .submit(360,480)
                    .get();

            if (bitmap != null && window != null) {
                activity.runOnUiThread(() -> {
                    if (window == null) return;
                    AroundCircleView percentImage = window.findViewById(R.id.progress_bar);
                    percentImage.setImageBitmap(bitmap);
                });

            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新TaskFloat中的状态文字
     *
     * @param status 状态文字
     */
    public static void updateTextPercent(String status) {
        if (window != null) {
            TextView percentView = window.findViewById(R.id.status);
            percentView.setText(status);
        }
    }

    /**
     * 是否有悬浮窗。
     *
     * @return TaskFloat正在显示则返回true, 没有显示则返回false。
     */
    public static boolean isWindowShowing() {
        // True from createWindow until dismiss.
        return window != null;
    }

    /**
     * 如果windowManager还未创建，则创建一个新的windowManager返回。否则返回当前已创建的windowManager。
     *
     * @param context Context
     * @return windowManager的实例，用于控制TaskFloat的显示与隐藏。
     */
    private static WindowManager getWindowManager(Context context) {
        // Cached from the first context passed in and reused, so removeView goes to the same
        // manager that added the view.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @param context Context
     * @return ActivityManager的实例
     */
    private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }
}
