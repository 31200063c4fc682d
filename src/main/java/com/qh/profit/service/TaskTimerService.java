package com.qh.profit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 任务计时服务：记录每个任务执行（taskId + execId）的截止时间，并每秒回调剩余时间。
 * The deadlines and the ticking live in static fields, so the instance created directly by
 * getService(Context, Intent) and the one the system creates share them.
 */
public class TaskTimerService extends Service {

    private static TaskTimerService instance;

    /**
     * True for an instance created by getService(Context, Intent) rather than by the system.
     */
    private boolean direct;

    /**
     * Deadline per "taskId_execId", in SystemClock.elapsedRealtime() milliseconds.
     */
    private static final Map<String, Long> deadlines = new HashMap<>();

    private static Handler handler;
    private static String runKey;
    private static RunTaskTimeCallBack runCallBack;

    private static final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            RunTaskTimeCallBack callBack = runCallBack;
            Long deadline = runKey == null ? null : deadlines.get(runKey);
            if (callBack == null || deadline == null) {
                return;
            }
            long left = deadline - SystemClock.elapsedRealtime();
            if (left <= 0) {
                runKey = null;
                runCallBack = null;
                callBack.RunTime(formatTime(0));
                callBack.TimeOver();
            } else {
                // Rounded up, so 29:59.4 shows as 30:00 and 00:00 appears only at the end.
                callBack.RunTime(formatTime((left + 999) / 1000));
                if (runCallBack == callBack) {
                    getHandler().postDelayed(tickRunnable, 1000);
                }
            }
        }
    };

    /**
     * @return the running (or directly created) instance, or null
     */
    public static TaskTimerService getService() {
        return instance;
    }

    /**
     * Returns an instance usable at once; a non-null intent also starts the service.
     */
    public static TaskTimerService getService(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // A directly created instance is renewed when the application has changed.
        if (instance == null || (instance.direct && instance.getBaseContext() != app)) {
            TaskTimerService service = new TaskTimerService();
            service.attachBaseContext(app);
            service.direct = true;
            instance = service;
        }
        if (intent != null) {
            context.startService(intent);
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTaskCallBack();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Records the deadline (now + minutes) of this task execution. A deadline already recorded for
     * the same task and exec id is kept, so coming back to the screen does not restart the time.
     */
    public void setTaskTime(String taskId, String execId, int minutes) {
        if (execId == null || "".equals(execId)) {
            return;
        }
        String key = key(taskId, execId);
        if (!deadlines.containsKey(key)) {
            deadlines.put(key, SystemClock.elapsedRealtime() + minutes * 60 * 1000L);
        }
    }

    /**
     * Ticks the remaining time of this task execution to callBack once a second on the main thread,
     * at once for the first time, and calls TimeOver() when it reaches zero. Replaces any earlier
     * ticking. Nothing is ticked for an execution without a recorded deadline.
     */
    public void getRunTaskTime(String taskId, String execId, RunTaskTimeCallBack callBack) {
        stopTaskCallBack();
        String key = key(taskId, execId);
        if (callBack == null || execId == null || !deadlines.containsKey(key)) {
            return;
        }
        runKey = key;
        runCallBack = callBack;
        getHandler().post(tickRunnable);
    }

    /**
     * Stops the ticking; the recorded deadlines stay.
     */
    public void stopTaskCallBack() {
        getHandler().removeCallbacks(tickRunnable);
        runKey = null;
        runCallBack = null;
    }

    private static Handler getHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static String key(String taskId, String execId) {
        return taskId + "_" + execId;
    }

    /**
     * 剩余秒数格式化为 "mm:ss"，超过一小时为 "HH:mm:ss"
     */
    private static String formatTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public interface RunTaskTimeCallBack {
        void RunTime(String time);

        void TimeOver();
    }
}
