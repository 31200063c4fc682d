package com.qh.profit.utils;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;

/**
 * Which app is in front, from the usage statistics (needs usage access, see
 * FileUtils.HavePermissionForTest).
 */
public class TaskUtils {
    /** How far back the foreground events are read. */
    private static final long EVENT_WINDOW = 60 * 60 * 1000L;
    /** How far back the usage stats are read. */
    private static final long STATS_WINDOW = 60 * 1000L;

    /**
     * True when the last app moved to the foreground is packName.
     */
    public static boolean getTopActivity(Context context, String packName) {
        if (context == null || packName == null || packName.isEmpty()) {
            return false;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - EVENT_WINDOW, now);
        if (events == null) {
            return false;
        }
        String top = null;
        long topTime = 0;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && event.getTimeStamp() >= topTime) {
                top = event.getPackageName();
                topTime = event.getTimeStamp();
            }
        }
        return packName.equals(top);
    }

    /**
     * Package of the app used last in the past minute, or "" when none is known.
     */
    public static String getTopAppPkName(Context context) {
        if (context == null) {
            return "";
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - STATS_WINDOW, now);
        String top = "";
        long lastUsed = 0;
        if (stats != null) {
            for (UsageStats s : stats) {
                if (s.getLastTimeUsed() > lastUsed) {
                    lastUsed = s.getLastTimeUsed();
                    top = s.getPackageName();
                }
            }
        }
        return top;
    }
}
